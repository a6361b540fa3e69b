/*
 * Shows a preview of a fixed-fund purchase (fund name, amount, amount in words, expected
 * confirmation time and payment method), collects a trade password and submits the purchase.
 * Fields come from the launching Intent's extras, or else from default SharedPreferences keys that
 * saveState writes in onStop. onResume requests the next work day (request code 15001), and its
 * reply fills nextWorkDay and posts msgWorkDayLoaded to messageHandler7. The confirm button sends
 * the purchase request (code 10011); its Data object is posted as a String array under
 * msgDetailLoaded, and failures of either request post msgFailed. Both requests go through
 * resendRequest and come back to parseResponse, which switches on the request code.
 */
package com.elveza.android.fund.activity.fixed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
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
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;
import com.elveza.android.util.logging.EmLog;

import java.text.DecimalFormat;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 基金定投 – 申购预览，预览付款信息中完善输入交易密码信息,提交请求
 */
public class FundFixedFundPurchasePreviewActivity extends BaseActivity2 implements View.OnClickListener, ActionCallback {

    /**
     * When the ActionCallback finishes, this pushes a Bundle onto PageBackStack that holds this
     * activity's class name under the key "back2".
     */
    @Override
    public void onFinished() {
        Bundle bundle = new Bundle();
        bundle.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(bundle);
    }


    /**
     * Disabled in onClick as soon as a password is present, so a second tap cannot send another
     * purchase request while the first is outstanding.
     */
    Button confirmButton;

    private EditText tradePassword;

    /**
     * Created lazily on the first confirm, with cancelling and outside-touch dismissal both turned
     * off, then reused on later confirms.
     */
    ProgressDialog progressDialog3;

    SecurityId fund;

    private AlertDialog alertDialog2;

    boolean isSubmitting;
    /**
     * Message codes for messageHandler7: 1001 carries the nine-field purchase result array, 1002
     * signals failure (sent by onError and postDismissProgress), and 1003 signals that nextWorkDay
     * is filled.
     */
    private final int msgDetailLoaded = 1001;
    private final int msgFailed = 1002;
    private final int msgWorkDayLoaded = 1003;

    /**
     * Raw text taken from tradePassword on confirm; only its MD5 hex digest is put into the
     * request parameters.
     */
    private String password;
    private GTitleBar titleBar;

    private String code = "";

    private String charge = "";

    /**
     * Read from the AMOUNT extra with default 0.0; the preferences path stores it as text and
     * parses it back.
     */
    private double amount;

    private String chineseAmount = "";

    private String account = "";

    String bank = "";

    /**
     * Stays empty until the 15001 reply arrives; while it is empty, bindLine shows an empty value
     * for row 3.
     */
    private String nextWorkDay = "";//预计确认时间

    /**
     * The value "800" switches row 4 to the huoqibao icon and label; it is also sent as the PayWay
     * parameter.
     */
    private String payWay = "";

    private String bankCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixedfund_purchase_preview);
        this.initData();
        this.initViews();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        SharedPreferences sp;
        // With an Intent present, every field comes from its extras; getStringExtra returns null
        // for any absent key.
        if (intent != null) {
            fund = (SecurityId) intent.getSerializableExtra("fund");
            code = intent.getStringExtra("CODE");
            amount = intent.getDoubleExtra("AMOUNT", 0.0);
            chineseAmount = intent.getStringExtra("CHINESE");
            account = intent.getStringExtra("ACCOUNT");
            bank = intent.getStringExtra("BANK");
            payWay = intent.getStringExtra("PAYMENT");
            bankCode = intent.getStringExtra("BANK_CODE");
        } else {
            // Fallback reads the keys saveState wrote; FP_FUND_NAME and FP_FUND_CODE rebuild the
            // SecurityId.
            sp = PreferenceManager.getDefaultSharedPreferences(this);
            String fundName = sp.getString("FP_FUND_NAME", "");
            String fundCode = sp.getString("FP_FUND_CODE", "");
            fund = new SecurityId(fundName, fundCode);
            code = sp.getString("CODE", "");
            // saveState writes the amount with String.valueOf, so 1000.0 is stored as "1000.0" and
            // parsed back to 1000.0; a missing key gives "0", which becomes 0.0.
            amount = Double.parseDouble(sp.getString("AMOUNT", "0"));
            chineseAmount = sp.getString("CHINESE", "");
            account = sp.getString("ACCOUNT", "");
            bank = sp.getString("BANK", "");
            payWay = intent.getStringExtra("PAYMENT");
            bankCode = intent.getStringExtra("BANK_CODE");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The work-day request runs only when the session check passes and the user is logged in;
        // otherwise nextWorkDay keeps its value and row 3 is unchanged.
        if(SessionUtil.checkAndResetSession(this) && UserSession.getInstance().isHasLogined()){

            showLoading();
            requestNextWorkDay();
        }
    }

    private void requestNextWorkDay() {
        final String uid = UserSession.getInstance().getUser().getUid(this);
        String url_base = ApiUrls.fillParams(ApiUrls.nextWorkDayUrl, null);
        TextRequest request = new TextRequest(url_base);
        // Code 15001 is what routes the reply to parseNextWorkDay in parseResponse.
        request.code = 15001;
        Hashtable params = new Hashtable();
        params.put("uid", uid);
        String url = RequestParams.buildCommonQuery(this, params);
        request.body = url;

        resendRequest(request);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending requests for this activity are cancelled on pause; onResume issues the work-day
        // request again when the activity returns.
        this.requestManager.cancel(this);
    }

    @Override
    protected void onStop() {
        // Saved before the base onStop so that the preference fallback in initData can rebuild the
        // fields.
        saveState();
        super.onStop();
    }

    /**
     * Uses the same default preferences file, and some of the same keys (FP_FUND_NAME,
     * FP_FUND_CODE, AMOUNT, BANK), as the result activity's state, so whichever activity stops
     * last leaves its values there.
     */
    private void saveState() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.putString("FP_FUND_NAME", fund.getName());
        Ed.putString("FP_FUND_CODE", fund.getCode());
        Ed.putString("CODE", code);
        Ed.putString("CHARGE", charge);
        Ed.putString("AMOUNT", String.valueOf(amount));
        Ed.putString("CHINESE", chineseAmount);
        Ed.putString("ACCOUNT", account);
        Ed.putString("BANK", bank);
        Ed.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void parseResponse(NetworkResponse response) throws JSONException {
        // A null response shows an error and posts msgFailed; responses that are not
        // NetworkResponse2 are ignored.
        if (response != null) {
            if (response instanceof NetworkResponse2) {
                NetworkResponse2 rep = (NetworkResponse2) response;

                switch (rep.code) {
                    // Purchase reply: if handleError reports an error, msgFailed is posted;
                    // otherwise the Data fields are collected.
                    case 10011:
                        EmLog.debug(rep.body);
                        JSONObject json = new JSONObject(rep.body);
                        Message msg = new Message();
                        if (RequestParams.handleError(loadingHelper, json)) {
                            postDismissProgress();
                        } else {
                            // getString throws JSONException when FundCode, FundName, Amount,
                            // ApplyWorkDay, ConfirmTime or PayState is missing, while optString
                            // yields "" for BankInfo, Desc and Remark.
                            JSONObject data = json.getJSONObject("Data");
                            String fundCode = data.getString("FundCode");
                            String fundName = data.getString("FundName");
                            String applicationAmount = data.getString("Amount");//申购金额
                            String operateTime = data.getString("ApplyWorkDay");
                            String expectConfirmTime = data.getString("ConfirmTime");//预计确认时间
                            String payStatus = data.getString("PayState");//是否付款；0：付款失败，1：付款成功
                            String bankStr = data.optString("BankInfo");//付款银行
                            String desc = data.optString("Desc");//若付款失败，此处为付款失败原因
                            String remark = data.optString("Remark");//备注
                            // The array order (code, name, amount, apply day, confirm time, pay
                            // state, bank, desc, remark) is the index contract the handler reads.
                            msg.obj = new String[]{fundCode, fundName, applicationAmount, operateTime, expectConfirmTime, payStatus, bankStr, desc, remark};
                            msg.what = msgDetailLoaded;
                            messageHandler7.sendMessage(msg);
                        }
                        // cancelLoading runs on both the error and the success path.
                        cancelLoading();
                        break;
                    case 15001:
                        cancelLoading();
                        parseNextWorkDay(rep.body);
                        break;
                }
            }
        } else {
            showError("");
            postDismissProgress();
        }
    }

    /**
     * Parses the work-day reply; only a Success value of "true" stores NextWorkDay and posts
     * msgWorkDayLoaded.
     */
    private void parseNextWorkDay(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        Message msg = new Message();
        // getString also converts a JSON boolean true to the text "true", so either form passes
        // the check; any other value posts nothing and leaves nextWorkDay empty.
        String result = json.getString("Success");
        if (result.equals("true")) {
            JSONObject data = json.getJSONObject("Data");
            nextWorkDay = data.getString("NextWorkDay");
            msg.what = this.msgWorkDayLoaded;
            messageHandler7.sendMessage(msg);
        }
    }


    @Override
    public void onError(Exception error, HttpHandler socketHttpRequestInfo) {
        super.onError(error, socketHttpRequestInfo);
        // After the base error handling, failure is reported through messageHandler7 with the same
        // code that postDismissProgress uses.
        messageHandler7.sendEmptyMessage(this.msgFailed);
    }

    @Override
    protected void initViews() {
        tradePassword = (EditText) findViewById(R.id.edittext_tradePassword);
        confirmButton = (Button) findViewById(R.id.button_purchaseConfirm);


        titleBar = (GTitleBar) findViewById(R.id.titlebar_purchasePreview);
        TitleBarHelper.setupTitleBar(this,titleBar, 10,"预览付款");

        // Binds all five rows; at this point nextWorkDay is still empty, so row 3 shows no value.
        refreshLines();


        confirmButton.setOnClickListener(this);
    }

    private final Handler previewHandler = new FixedFundPreviewErrorHandler(this);
    /**
     * All three message codes are delivered to this handler, which is built with a reference to
     * this activity.
     */
    private Handler messageHandler7 = new FixedFundPreviewHandler(this);
    /**
     * Each row's index in this array is the case that bindLine uses; the first row gets the top
     * background and the last row gets the bottom background.
     */
    private final int[] lineIds = {
            R.id.line0,
            R.id.line1,
            R.id.line2,
            R.id.line3,
            R.id.line4};

    final void refreshLines() {
        for (int i = 0; i < lineIds.length; i++) {
            bindLine(i);
        }
    }

    /**
     * Each row layout must contain textView_name, textView_value and imageView_icon; the switch
     * picks the label, value and background by index.
     */
    private void bindLine(int index) {
        LinearLayout layout = (LinearLayout) findViewById(lineIds[index]);
        TextView textView_name = (TextView) layout
                .findViewById(R.id.textView_name);
        TextView textView_value = (TextView) layout
                .findViewById(R.id.textView_value);
        ImageView imageView_icon = (ImageView) layout.findViewById(R.id.imageView_icon);
        String tagName = "";
        String value = "";
        switch (index) {
            case 0:
                tagName = "基金名称: ";
                value = fund.getName();
                layout.setBackgroundResource(R.drawable.fixed_home_item_up_bg);
                break;
            case 1:
                tagName = "存款金额: ";
                // Two decimals with no grouping, so 1234.5 gives "1234.50元" and 0.0 gives "0.00元".
                DecimalFormat df = new DecimalFormat("#0.00元");
                value = df.format(amount);
                layout.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
                break;
            case 2:
                tagName = "大写金额: ";
                value = chineseAmount;
                layout.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
                break;
            case 3:
                tagName = "预计确认时间: ";
                // An empty work day stays empty; otherwise a day value X shows as "X 20:00后".
                if (nextWorkDay.equals("")) {
                    value = nextWorkDay;
                } else {
                    value = nextWorkDay + " 20:00后";
                }
                layout.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
                break;
            case 4:
                tagName = "支付方式: ";
                value = bank;
                layout.setBackgroundResource(R.drawable.fixed_home_item_down_bg);
                // For payWay "800", bank "B" becomes "活期宝(关联账户:B)" with the huoqibao icon; any
                // other payWay shows just B with the icon that BankIconUtil looks up by bankCode,
                // replacing the value set above.
                Boolean ishuoqibao = payWay.equals("800");
                imageView_icon.setVisibility(View.VISIBLE);
                if (ishuoqibao) {
                    imageView_icon.setImageResource(R.drawable.huoqibao_icon);
                } else {
                    imageView_icon.setImageResource(BankIconUtil.getBankIcon(bankCode));
                }

                value = (ishuoqibao ? "活期宝(关联账户:" : "") + bank + (ishuoqibao ? ")" : "");
                break;
        }
        textView_name.setText(tagName);
        // The red colour is chosen by matching the label text, so changing the row 2 label also
        // removes the colouring.
        if (tagName.equals("大写金额: ")) {
            textView_value.setTextColor(getResources().getColor(R.color.myassert_color_red));
        }
        textView_value.setText(value);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void postDismissProgress() {
        // Instead of dismissing anything directly, this posts the same msgFailed message that
        // onError sends.
        messageHandler7.sendEmptyMessage(msgFailed);
    }

    @Override
    public void onClick(View v) {
        // An empty password shows an alert that is built once and reused; otherwise the button is
        // disabled and the request is sent before the progress dialog appears.
        if (v.getId() == confirmButton.getId()) {
            if (tradePassword.getText().length() > 0) {
                password = tradePassword.getText().toString();
                confirmButton.setEnabled(false);
                submitPurchase();
                if (progressDialog3 == null) {
                    progressDialog3 = new ProgressDialog(this);
                    progressDialog3.setCancelable(false);
                    progressDialog3.setCanceledOnTouchOutside(false);
                    progressDialog3.setMessage("指令正在提交中…");
                }
                progressDialog3.show();
            } else {
                if (alertDialog2 == null) {
                    alertDialog2 = new AlertDialog.Builder(
                            FundFixedFundPurchasePreviewActivity.this)
                            .setTitle("温馨提示").setMessage("请输入交易密码")
                            .setPositiveButton("确定", null).create();
                }
                alertDialog2.show();
            }
        }
    }

    /**
     * Sends the purchase with request mode 0, a 70000 ms (70 s) timeout and code 10011, which
     * routes the reply to the purchase branch of parseResponse.
     */
    private void submitPurchase() {
        final String uid = UserSession.getInstance().getUser().getUid(this);
        TextRequest request = new TextRequest(ApiUrls.dqbRechargeUrl);
        request.setRequestMode(0);
        request.setTimeout(70000L);
        request.code = 10011;
        Hashtable params = new Hashtable();
        params.put("Uid", uid);
        params.put("PayBank", account);
        params.put("FundCode", code);
        // String.valueOf turns 500.0 into "500.0"; the charge type is always "1".
        params.put("FundAmount", String.valueOf(amount));
        params.put("FundChargeType", "1");
        params.put("PayWay", payWay);
        // Only the MD5 hex digest of the entered password goes into the request.
        params.put("Pwd", Md5.md5Hex(password));
        String url = RequestParams.buildCommonQuery(this, params);
        request.body = url;

        resendRequest(request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed and handed to PageBackStack.goBack instead of the default
                // finish.
                PageBackStack.goBack(this);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
