/*
 * Shows a read-only summary of a fund purchase order, takes the trade password, and submits either
 * a regular purchase or a subscription request, chosen by the canRepurchase flag. Order fields
 * arrive as intent extras and are written to default SharedPreferences on every onStop, so
 * initData can rebuild them from the same keys when there is no intent. initData must run before
 * initViews, because bindRow formats those fields into five labelled rows. Each request carries a
 * code, 10011 or 10012, that parseResponse switches on to pull result fields into a ten-string
 * array posted to the handler as msgResult. Error replies, null responses and network failures
 * post msgFinish through postDismissProgress instead.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.BankIconUtil;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundPurchasePreviewActivity extends BaseActivity2 implements
        View.OnClickListener, ActionCallback {

    private EditText tradePassword;
    private String tradePwd;
    Button confirmButton;

    ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    SecurityId fund;

    /**
     * Message what codes for the handler: msgResult carries the parsed result array in obj, and
     * msgFinish is sent empty to end the pending submission.
     */
    private final int msgResult = 1001;
    private final int msgFinish = 1002;

    /**
     * Order fields filled by initData from the intent or preferences and written back by
     * saveState; the same key names are used in both directions.
     */
    private String code = "";
    private String charge = "";
    private double amount;
    private String chineseAmount = "";
    private String account = "";
    private String bank = "";
    private String risk = "";
    private String payment;
    private String bankCode = "";
    private boolean canRepurchase = false;

    private GTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_purchase_preview);
        // Order matters: bindRow, reached from initViews, reads fund, charge, amount, payment and
        // the other fields that initData sets.
        initData();
        initViews();
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // Normal path: every field comes from the extras of the launching intent, and missing
        // doubles and booleans fall back to 0.0 and false.
        if (intent != null) {
            fund = (SecurityId) intent.getSerializableExtra("fund");
            code = intent.getStringExtra("CODE");
            charge = intent.getStringExtra("CHARGE");
            amount = intent.getDoubleExtra("AMOUNT", 0.0);
            chineseAmount = intent.getStringExtra("CHINESE");
            account = intent.getStringExtra("ACCOUNT");
            risk = intent.getStringExtra("RISK");
            bank = intent.getStringExtra("BANK");
            payment = intent.getStringExtra("PAYMENT");
            bankCode = intent.getStringExtra("BANK_CODE");
            canRepurchase = intent.getBooleanExtra("CANRENGOU", false);
        } else {
            // Fallback path reads the keys saveState writes, with empty-string defaults, and
            // rebuilds the fund from its stored name and code.
            SharedPreferences settings = PreferenceManager
                    .getDefaultSharedPreferences(this);
            String fundName = settings.getString("FP_FUND_NAME", "");
            String fundCode = settings.getString("FP_FUND_CODE", "");
            fund = new SecurityId(fundName, fundCode);
            code = settings.getString("CODE", "");
            charge = settings.getString("CHARGE", "");
            // AMOUNT is stored as text by saveState, so it is parsed back here; for example 1500.0
            // is saved as "1500.0" and parses to 1500.0, and the default "0" gives 0.0.
            amount = Double.parseDouble(settings.getString("AMOUNT", "0"));
            chineseAmount = settings.getString("CHINESE", "");
            account = settings.getString("ACCOUNT", "");
            risk = settings.getString("RISK", "");
            bank = settings.getString("BANK", "");
            payment = settings.getString("PAYMENT", "");
            bankCode = settings.getString("BANK_CODE", "");
            canRepurchase = settings.getBoolean("CANRENGOU", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionUtil.checkAndResetSession(this);
    }

    @Override
    protected void onStop() {
        // State is saved before the activity stops so the fallback branch of initData can restore
        // the same order if the page is recreated without its intent.
        saveState();
        super.onStop();
    }

    /**
     * 记录页面参数
     */
    private void saveState() {
        // Writes the same keys initData reads; commit writes synchronously, so the values are
        // stored before onStop continues. fund must be non-null here, because its name and code
        // are read directly.
        SharedPreferences.Editor shared_preferences = PreferenceManager
                .getDefaultSharedPreferences(this).edit();
        shared_preferences.putString("FP_FUND_NAME", fund.getName());
        shared_preferences.putString("FP_FUND_CODE", fund.getCode());
        shared_preferences.putString("CODE", this.code);
        shared_preferences.putString("CHARGE", this.charge);
        shared_preferences.putString("AMOUNT", String.valueOf(this.amount));
        shared_preferences.putString("CHINESE", this.chineseAmount);
        shared_preferences.putString("ACCOUNT", this.account);
        shared_preferences.putString("RISK", this.risk);
        shared_preferences.putString("BANK", this.bank);
        shared_preferences.putString("PAYMENT", this.payment);
        shared_preferences.putString("BANK_CODE", this.bankCode);
        shared_preferences.putBoolean("CANRENGOU", this.canRepurchase);
        shared_preferences.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        tradePassword = (EditText) findViewById(R.id.edittext_tradePassword);
        confirmButton = (Button) findViewById(R.id.button_purchaseConfirm);
        titleBar = (GTitleBar) findViewById(R.id.titlebar_purchasePreview);
        TitleBarHelper.setupTitleBar(this, titleBar,
                10, "预览付款");
        // Binds one row per entry in lineIds, so indexes 0 to 4 are filled: fund name, charge
        // type, amount, amount in words and payment account.
        for (int i = 0; i < lineIds.length; i++) {
            bindRow(i);
        }
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void postDismissProgress() {
        // Every path that ends a submission without a result goes through here, so the handler
        // gets a single msgFinish signal.
        handler.sendEmptyMessage(msgFinish);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == confirmButton.getId()) {
            // An empty password shows the reminder dialog instead of sending anything.
            if (tradePassword.getText().length() > 0) {
                tradePwd = tradePassword.getText().toString();
                // The button is disabled before the request is sent, so a second tap cannot submit
                // the same order again while this one is pending.
                confirmButton.setEnabled(false);
                // canRepurchase selects the subscription endpoint (code 10012); otherwise the
                // regular purchase endpoint (code 10011) is used.
                if (canRepurchase) {
                    submitRepurchase();
                } else {
                    submitPurchase();
                }
                // The progress dialog is created once, cannot be dismissed by the user, and is
                // reused for later submissions.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("指令正在提交中…");
                }
                progressDialog.show();
            } else {
                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(this).setTitle("温馨提示")
                            .setMessage("请输入交易密码")
                            .setPositiveButton("确定", null).create();
                }
                alertDialog.show();
            }
        }
    }

    /**
     * Builds the regular purchase request with a 70-second timeout and code 10011, which
     * parseResponse uses to route the reply. The password is sent only as its MD5 hex digest, and
     * the amount is sent as the double's string form, such as "1500.0".
     */
    private void submitPurchase() {
        String uid = UserSession.getInstance().getUser().getUid(this);
        TextRequest req = new TextRequest(ApiUrls.fillParams(
                ApiUrls.sgv2Url, null));
        req.setMethod(0);
        req.setTimeout(70 * 1000);
        req.code = 10011;
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put("Uid", uid);
        ht.put("PayBank", account);
        ht.put("FundBuyType", "sg");
        ht.put("FundCode", code);
        ht.put("FundAmount", String.valueOf(amount));
        ht.put("FundChargeType", charge);
        ht.put("Pwd", Md5.md5Hex(tradePwd));
        ht.put("PayWay", payment);
        req.body = RequestParams.buildCommonQuery(this, ht);
        resendRequest(req);
    }

    /**
     * Builds the subscription request with its own field names (Amount, BankAccountNo, CustomerNo,
     * Password) and code 10012, keeping the library's default method and timeout. The password is
     * again sent as an MD5 hex digest.
     */
    private void submitRepurchase() {
        String uid = UserSession.getInstance().getUser().getUid(this);
        TextRequest req = new TextRequest(ApiUrls.subscribeFundUrl);
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put("Amount", String.valueOf(amount));
        ht.put("BankAccountNo", account);
        ht.put("ChargeType", charge);
        ht.put("CustomerNo", uid);
        ht.put("FundCode", code);
        ht.put("Password", Md5.md5Hex(tradePwd));
        ht.put("PayWay", payment);
        req.body = RequestParams.buildCommonQuery(this, ht);
        req.code = 10012;
        resendRequest(req);
    }

    /**
     * 数据解析时需要跟进 code来区分不同接口的结果
     */
    @Override
    public void parseResponse(NetworkResponse obj) throws JSONException {
        // A null response counts as a failure: an error is shown and the pending submission is
        // ended.
        if (obj == null) {
            showError("");
            postDismissProgress();
            return;
        }

        // Only NetworkResponse2 carries the code and body used below; any other type returns
        // without changing the UI.
        if (!(obj instanceof NetworkResponse2))
            return;

        NetworkResponse2 response = (NetworkResponse2) obj;
        switch (response.code) {
            // Purchase reply: the result sits under Data.SubscriptioResult. When
            // RequestParams.handleError reports an error, the submission is ended and no result
            // message is sent.
            case 10011: {
                JSONObject result = new JSONObject(response.body);
                AppLogger.debug(response.body);
                if (RequestParams.handleError(loadingHelper, result)) {
                    postDismissProgress();
                    return;
                }
                Message msg = new Message();
                JSONObject data = result.getJSONObject("Data");
                JSONObject subscriptioResult = data
                        .getJSONObject("SubscriptioResult");

                // The positions in this array are the contract with the msgResult handler, and the
                // 10012 branch fills the same positions. optString returns an empty string for any
                // missing key, so all ten slots are always present.
                String[] infos = new String[]{
                        subscriptioResult.optString("FundCode"),// 基金代码
                        subscriptioResult.optString("FundName"),// 基金名称
                        subscriptioResult.optString("ApplyAmount"),// 申请金额
                        subscriptioResult.optString("ApplyWorkDay"),// 预约申请日
                        subscriptioResult.optString("ExceptConfirmTime"),// 预计确认日
                        subscriptioResult.optString("Status"),// 申请状态
                        subscriptioResult.optString("ApplyTime"),// 申请时间
                        subscriptioResult.optString("Desc"),
                        subscriptioResult.optString("Remark"),
                        subscriptioResult.optString("ChargeState"),
                };
                msg.obj = infos;
                msg.what = msgResult;
                handler.sendMessage(msg);
                break;
            }
            // Subscription reply: fields are read directly from Data. Position 5 comes from
            // PayState and position 7 from the top-level Message rather than Desc. cancelLoading
            // runs on both the error path and the success path.
            case 10012: {
                AppLogger.warn(">>>>>>>>>>>>>>>", response.body);

                JSONObject result = new JSONObject(response.body);
                Message msg = new Message();
                if (RequestParams.handleError(loadingHelper, result)) {
                    postDismissProgress();
                } else {
                    JSONObject data = result.getJSONObject("Data");
                    String[] infos = new String[]{
                            data.optString("FundCode"),// 基金代码
                            data.optString("FundName"),// 基金名称
                            data.optString("Amount"),// 申请金额
                            data.optString("ApplyWorkDay"),// 预约申请日
                            data.optString("ExceptConfirmTime"),// 预计确认日
                            data.optString("PayState"),// 申请状态
                            data.optString("ApplyTime"),// 申请时间
                            result.optString("Message"),
                            data.optString("Remark"),
                            data.optString("ChargeState"),
                    };
                    msg.obj = infos;
                    msg.what = msgResult;
                    handler.sendMessage(msg);
                }
                cancelLoading();
                break;
            }
        }
    }

    @Override
    public void onError(Exception e, HttpHandler reqData) {
        // A non-null exception message picks the warning text: a message starting with "timeout"
        // gets the timeout text, and anything else gets the generic connection failure text. A
        // null message only ends the submission.
        if (e.getMessage() != null) {
            handler.sendEmptyMessage(msgFinish);
            DialogUtil2
                    .showWarning(
                            this,
                            e.getMessage().startsWith("timeout") ? "网络连接超时，请重试。"
                                    : "网络连接失败，请重试。");

            postDismissProgress();
        } else {
            postDismissProgress();
        }
    }

    /**
     * Row containers for bindRow; their indexes 0 to 4 select the case that fills each row.
     */
    private final int[] lineIds = {R.id.line0, R.id.line1, R.id.line2,
            R.id.line3, R.id.line4};

    /**
     * 绑定数据
     */
    @SuppressWarnings("deprecation")
    private void bindRow(int index) {
        // Each row layout holds a name label, a value label and an optional icon. The first row
        // gets the top background and the others get the middle background.
        LinearLayout line = (LinearLayout) findViewById(lineIds[index]);

        TextView tvName = (TextView) line.findViewById(R.id.textView_name);
        TextView tvValue = (TextView) line.findViewById(R.id.textView_value);
        ImageView imgView = (ImageView) line.findViewById(R.id.imageView_icon);
        String name = "";
        String value = "";
        switch (index) {
            case 0:

                line.setBackgroundResource(R.drawable.fixed_home_item_up_bg);
                name = "基金名称：";
                value = fund.getName();
                break;
            case 1:
                line.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
                name = "收费方式：";
                // A charge of "0" shows front-end fee; any other non-null value shows back-end
                // fee; null leaves the value blank.
                if (this.charge != null) {
                    if (this.charge.equals("0")) {
                        value = "前端收费";
                    } else {
                        value = "后端收费";
                    }
                } else {
                    value = "";
                }
                break;
            case 2:
                line.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
                name = "申请金额：";
                // The 元 character is a literal suffix in the pattern, so 1234.5 is shown as
                // "1234.50元" and 0 as "0.00元".
                DecimalFormat df = new DecimalFormat("#0.00元");
                value = df.format(this.amount);
                break;
            case 3:
                line.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
                name = "大写金额：";
                value = this.chineseAmount;
                break;
            case 4:
                line.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
                name = "支付账户：";
                // Payment is compared with equals, so it must be non-null at this point. When it
                // equals "800", the huoqibao_icon drawable is shown; otherwise BankIconUtil picks
                // the icon for bankCode.
                boolean isHuoQiBao = payment.equals("800");
                imgView.setVisibility(View.VISIBLE);
                imgView.setImageResource(isHuoQiBao
                        ? R.drawable.huoqibao_icon : BankIconUtil
                        .getBankIcon(bankCode));
                // For payment "800" and bank "X", this gives "活期宝(关联账户:X)"; for any other payment,
                // the value is just the bank string.
                value = (isHuoQiBao ? "活期宝(关联账户:" : "") + bank
                        + (isHuoQiBao ? ")" : "");

                break;
            case 5:
                if (risk.equals("")) {
                    line.setVisibility(View.GONE);
                    findViewById(lineIds[4]).setBackgroundResource(
                            R.drawable.fixed_home_item_down_bg);
                }
                line.setBackgroundResource(R.drawable.fixed_home_item_down_bg);
                name = "风险提示：";
                value = risk;
                break;
        }

        tvName.setText(name);
        if (5 == index)
            tvValue.setText(Html.fromHtml(value));
        else
            tvValue.setText(value);
    }

    /**
     * The handler receives this activity and is the target of both msgResult and msgFinish.
     */
    private Handler handler = new PreviewHandler(this);

    @Override
    protected void onRequestFailed() {
        // A failed request also ends the submission through the same msgFinish path.
        postDismissProgress();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and routed through PageBackStack instead of the default finish.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                PageBackStack.goBack(FundPurchasePreviewActivity.this);
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinished() {
        // Pushes this class name under "back2" so that PageBackStack can return to this page
        // later.
        Bundle b = new Bundle();
        b.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(b);
    }
}
