/*
 * Shows a chosen transaction for review and submits the cancellation after the user enters a trade
 * password. The record arrives as an intent extra in initData, and initListeners copies its fields
 * into the views, which initViews must already have found. Submitting sends the MD5 of the
 * password with the record's serial number and shows a modal loading dialog. The reply is parsed
 * in parseResponse and handed to onMessage through the handler. On success, onMessage builds a
 * WithdrawalRecord, records this page on PageBackStack and opens the result page.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.trade.TransactionRecord;
import com.elveza.android.fund.bean.trade.WithdrawalRecord;
import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundIndexCancelPreviewActivity extends BaseActivity2 implements MessageCallback, ActionCallback {
    private GTitleBar titleBar;
    private TextView dateText;
    private TextView workdayText;
    private TextView typeText;
    private TextView nameText;
    private TextView bankCardText;
    private TextView moneyText;
    private TextView shareText;
    private EditText pwdInput;
    private Button commitButton;
    private TextView bottomOneLeftText;
    private TextView bottomOneRightText;
    private TextView bottomTwoLeftText;
    private TextView bottomTwoRightText;
    private ImageView hqbIcon;
    /**
     * Set only in initData; initListeners, requestRevoke and onMessage all read it and assume it
     * is non-null.
     */
    private TransactionRecord item;

    AlertDialog.Builder dialogBuilder;
    /**
     * Replaced on every submit and closed by dismissLoadingDialog on both the response path and
     * the error path.
     */
    AlertDialog loadingDialog;

    /**
     * Handler message codes, separate from the request code 5687 that parseResponse matches.
     */
    private final int msgSuccess = 888;
    private final int msgFail = 666;

    private CallbackHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_index_cancel_preview);

        handler = HandlerManager.getInstance().getHandler(this);
        // The order matters: initViews finds the views, initData loads item, and initListeners
        // fills the views from item.
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionUtil.checkAndResetSession(this);
    }

    private void initTitleBar() {
        titleBar = (GTitleBar) findViewById(R.id.title_fund);
        TitleBarHelper.setupTitleBar(this, titleBar, 10,
                "撤单确认");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The record is read under TransactionRecord.CLASS_NAME; if that extra is missing, item is
        // null and initListeners throws.
        item = (TransactionRecord) intent.getSerializableExtra(TransactionRecord.CLASS_NAME);
    }

    @Override
    protected void initListeners() {
        // Despite its name, this method only fills the display fields from item; the commit
        // button's listener is attached in initViews.
        dateText.setText(item.getAppTime());
        workdayText.setText(item.getWorkday());
        typeText.setText(item.getBusinType());
        nameText.setText(item.getFundName());
        bankCardText.setText(item.getReletiveBank());
        moneyText.setText(item.getAppAmount() + "元");
        shareText.setText(item.getAppVol() + "份");

        // One business type shows the expected arrival day and the large-redemption text. Every
        // other type shows the deduction state and the confirmation date.
        if (item.getBusinType().equals("定期宝取款")) {
            bottomOneLeftText.setText("预计到账时间:");
            bottomOneRightText.setText(item.getPredictedDay());
            bottomTwoLeftText.setText("巨额赎回处理:");
            bottomTwoRightText.setText(item.getLargeRedemptionFlag());
        } else {
            bottomOneLeftText.setText("确认扣款状态:");
            bottomOneRightText.setText(item.getAppState());
            bottomTwoLeftText.setText("确认日期:");
            // Skips both a real null and the literal text "null", which a JSON null turned into a
            // string can produce, so the view stays empty.
            if (item.getPredictedDay() != null && !item.getPredictedDay().equals("null"))
                bottomTwoRightText.setText(item.getPredictedDay());
        }
        // The icon is shown when the bank text contains a specific marker; otherwise it keeps the
        // visibility set in the layout.
        if (item.getReletiveBank().contains("活期宝")) {
            hqbIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {
        initTitleBar();
        dateText = (TextView) findViewById(R.id.txt_confirm_date);
        workdayText = (TextView) findViewById(R.id.txt_confirm_workday);
        typeText = (TextView) findViewById(R.id.txt_confirm_type);
        nameText = (TextView) findViewById(R.id.txt_confirm_name);
        bankCardText = (TextView) findViewById(R.id.txt_confirm_bank_card);
        moneyText = (TextView) findViewById(R.id.txt_confirm_money);
        shareText = (TextView) findViewById(R.id.txt_confirm_share);
        pwdInput = (EditText) findViewById(R.id.txt_confirm_pwd_input);
        bottomOneLeftText = (TextView) findViewById(R.id.bottom_one_left);
        bottomOneRightText = (TextView) findViewById(R.id.bottom_one_right);
        bottomTwoLeftText = (TextView) findViewById(R.id.bottom_two_left);
        bottomTwoRightText = (TextView) findViewById(R.id.bottom_two_right);
        hqbIcon = (ImageView) findViewById(R.id.iv_hqbicon);
        commitButton = (Button) findViewById(R.id.btn_confirm_commit);
        commitButton.setOnClickListener(new CancelPreviewClickListener(this));
    }

    /**
     * An empty password only shows a prompt; any non-empty text is sent as it is, without
     * trimming.
     */
    final void submitCancel() {
        String pwd = pwdInput.getText().toString();
        if (pwd.length() == 0) {
            new AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("请输入交易密码")
                    .setPositiveButton("确定", null)
                    .create().show();
        } else {
            requestRevoke(pwd);
        }
    }

    private void requestRevoke(String pwd) {
        UserInfo myUserInfo = UserSession.loadUser(preferences);
        String url = UrlConstants.fillParams(UrlConstants.execIndexBagRevokeUrl, null);
        TextRequest request = new TextRequest(url);
        // Automatic resending is turned off and the timeout is 1000 × 70 = 70000 ms, so a slow
        // submission is not sent twice.
        request.setResendCount(0);
        request.setTimeout(1000 * 70L);
        Hashtable extraTable = new Hashtable();
        // Only the MD5 hex of the password is placed in the request; Sno identifies the record to
        // revoke.
        extraTable.put("Pwd", Md5.md5Hex(pwd));
        extraTable.put("Uid", myUserInfo.getUid(this));
        extraTable.put("Sno", item.getSerialNo());

        request.code = 5687;
        request.body = RequestParams.buildCommonQuery(this, extraTable);
        resendRequest(request);

        // The modal dialog opens after the request is dispatched and stays until parseResponse or
        // onError closes it.
        showLoadingDialog();
    }


    @Override
    public void parseResponse(NetworkResponse response) {
        cancelLoading();
        // The loading dialog is closed before the null check, so it closes even when the response
        // is null.
        dismissLoadingDialog();
        if (response == null)
            return;
        cancelLoading();
        if (response instanceof NetworkResponse2) {
            NetworkResponse2 res = (NetworkResponse2) response;
            switch (res.code) {
                case 5687:

                    AppLogger.warn("AAA","指数宝撤单受理>>>>>>>>" + res.body);
                    try {
                        JSONObject object = new JSONObject(res.body);
                        // Success passes the Data object to onMessage. Failure shows FirstError,
                        // and optString returns an empty string if that field is absent.
                        if (object.getBoolean("Success")) {
                            postMessage(msgSuccess, object.getJSONObject("Data"));
                        }
                        else {
                            DialogUtil2.showWarning(this, object.optString("FirstError"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }

    private void postMessage(int messageType, Object object) {
        Message msg = new Message();
        msg.what = messageType;
        msg.obj = object;
        handler.sendMessage(msg);
    }



    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageBackStack.goBack(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinished() {
        Bundle data = new Bundle();
        data.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(data);


    }

    @Override
    public void onMessage(Message msg) {

        switch (msg.what) {
            case msgFail:
                DialogUtil2.showWarning(this, "撤单失败");
                break;
            case msgSuccess:
                // Fills a WithdrawalRecord from the reply's Data together with the original item.
                // The remark joins bank name and card number with a pipe, for example a name A and
                // a card number 1234 give A|1234.
                JSONObject object_data = (JSONObject) msg.obj;
                WithdrawalRecord res_item = new WithdrawalRecord();
                res_item.fillFromJson(object_data, item);
                res_item.setRemark(item.getBankName() + "|" + item.getBankCardNo());
                // This page is pushed onto PageBackStack before the result page starts, so later
                // back navigation can find it.
                onFinished();
                Intent intent = new Intent(this, FundIndexCancelResultActivity.class);
                intent.putExtra(WithdrawalRecord.CLASS_NAME, res_item);
                startActivity(intent);
                break;

        }
    }
    @Override
    public void onError(Exception e, HttpHandler handler) {
        // Network errors only close the loading dialog; no message is shown to the user.
        dismissLoadingDialog();
    }

    private void showLoadingDialog() {
        // A new non-cancelable dialog is built on every call, and back-key handling goes to the
        // custom key listener set afterwards.
        dialogBuilder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.f_dialog, null);
        dialogBuilder.setView(view);
        loadingDialog = dialogBuilder.create();
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        loadingDialog.setOnKeyListener(new CancelPreviewBackKeyListener(this));
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
