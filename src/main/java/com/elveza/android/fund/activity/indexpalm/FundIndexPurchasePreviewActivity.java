/*
 * Shows a read-only summary of a pending fund purchase, takes the trade password and posts the
 * order. initData fills the fields from the launching Intent, or from default SharedPreferences
 * when there is no Intent; saveToPreferences writes those preferences in onStop. initViews then
 * binds one summary row per id in lineIds. A confirm click disables the button, shows a progress
 * dialog and sends one of two POST requests, chosen by canSubscribe. parseResponse matches the
 * reply by requestId and hands a ten-element String array to the handler as SUCCESS_WHAT, while
 * failure paths reach the handler as FAILURE_WHAT through postDismissProgress.
 */
package com.elveza.android.fund.activity.indexpalm;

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
import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.BankIconUtil;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.text.DecimalFormat;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundIndexPurchasePreviewActivity extends BaseActivity2 implements View.OnClickListener,
        ActionCallback {
    private GTitleBar titleBar;
    /**
     * 确认购买
     */ 
    Button confirmButton;
    /**
     * 输入密码
     */
    private EditText passwordEdit;
    /**
     * Order amount, saved as String.valueOf(amount) and read back with Double.parseDouble, so 1000
     * round-trips through the text "1000.0".
     */
    private double amount;
    /**
     * Plain trade password, copied from passwordEdit in onClick just before a request is built;
     * both requests send only its MD5 hex digest.
     */
    private String password;
    /**
     * Sent as PayWay; the exact value "800" also switches the payment row to the huoqibao icon and
     * label.
     */
    private String paymentWay;
    SecurityId fund;

    ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    /**
     * What codes for the handler: SUCCESS_WHAT carries the parsed result array in obj,
     * FAILURE_WHAT carries nothing.
     */
    private final int SUCCESS_WHAT = 1001, FAILURE_WHAT = 1002;

    private String  fundCode = "", charge = "", chineseAmount = "",
            account = "", bank = "",  risk = "", bankCode = "";
    /**
     * Read from the CANRENGOU extra; true routes the confirm click to requestPurchaseWithBank,
     * false to requestIndexPurchase.
     */
    private boolean canSubscribe = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fund_indexpurchase_preview);
        // initData must run before initViews because bindLine reads fund, charge, amount and the
        // other fields it fills.
        initData();
        initViews();
    }
    @Override
    protected void initData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            fund = (SecurityId) intent.getSerializableExtra("fund");
            fundCode = intent.getStringExtra("CODE");
            charge = intent.getStringExtra("CHARGE");
            amount = intent.getDoubleExtra("AMOUNT",0.0);
            chineseAmount = intent.getStringExtra("CHINESE");
            account = intent.getStringExtra("ACCOUNT");
            risk = intent.getStringExtra("RISK");
            bank = intent.getStringExtra("BANK");
            paymentWay = intent.getStringExtra("PAYMENT");
            bankCode = intent.getStringExtra("BANK_CODE");
            canSubscribe = intent.getBooleanExtra("CANRENGOU", false);
        } else {
            // With no Intent the values come from the last onStop snapshot; the result screen
            // writes FP_FUND_NAME, FP_FUND_CODE and AMOUNT to the same default preferences, so
            // whichever screen stopped last owns those keys.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String fundName = prefs.getString("FP_FUND_NAME", "");
            String fundCode = prefs.getString("FP_FUND_CODE", "");
            fund = new SecurityId(fundName, fundCode);
            this.fundCode = prefs.getString("CODE", "");
            charge = prefs.getString("CHARGE", "");
            // AMOUNT is stored as text, and the "0" default gives 0.0 when nothing was saved.
            amount = Double.parseDouble(prefs.getString("AMOUNT", "0"));
            chineseAmount = prefs.getString("CHINESE", "");
            account = prefs.getString("ACCOUNT", "");
            risk = prefs.getString("RISK", "");
            bank = prefs.getString("BANK", "");
            paymentWay = prefs.getString("PAYMENT", "");
            bankCode = prefs.getString("BANK_CODE", "");
            canSubscribe = prefs.getBoolean("CANRENGOU", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionUtil.checkAndResetSession(this);
    }

    @Override
    protected void onStop() {
        // Snapshot taken on every stop so initData can rebuild the page without an Intent; fund
        // must be non-null here because its name and code are read.
        saveToPreferences();

        super.onStop();
    }

    private void saveToPreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = prefs.edit();

        ed.putString("FP_FUND_NAME", fund.getName());
        ed.putString("FP_FUND_CODE", fund.getCode());
        ed.putString("CODE", fundCode);
        ed.putString("CHARGE", charge);
        ed.putString("AMOUNT", String.valueOf(amount));
        ed.putString("CHINESE", chineseAmount);
        ed.putString("ACCOUNT", account);
        ed.putString("RISK", risk);
        ed.putString("BANK", bank);
        ed.putString("PAYMENT", paymentWay);
        ed.putString("BANK_CODE", bankCode);
        ed.putBoolean("CANRENGOU", canSubscribe);
        // commit writes synchronously, so the snapshot is stored before super.onStop runs.
        ed.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private void requestIndexPurchase() {
        // Prefers the user stored in preferences and falls back to the session singleton; loadUser
        // is called twice when the first branch is taken.
        UserInfo user = UserSession.loadUser(preferences) != null ? UserSession.loadUser(preferences)
                : UserSession.getInstance().getUser();

        String url = ApiUrls.fillParams(ApiUrls.execIndexBagRechargeUrl, null);

        TextRequest tr = new TextRequest(url);
        // No retries and a 70 000 ms timeout, so the order is sent once and not resent
        // automatically by this request.
        tr.setRetryCount(0);
        tr.setTimeout(70 * 1000L);
        tr.requestId = 10011;

        Hashtable params = new Hashtable();
        // amount + "" uses Double.toString, e.g. 1000.0 becomes "1000.0" and 99.5 becomes "99.5".
        params.put("FundAmount", amount + "");
        params.put("FundCode", fundCode);
        params.put("PayBank", account);
        params.put("PayWay", paymentWay);
        params.put("Pwd", Md5.md5Hex(password));
        params.put("Uid", user.getUid(this));
        tr.postBody = RequestParams.buildCommonQuery(this, params);
        // The reply comes back through parseResponse under requestId 10011.
        resendRequest(tr);
    }

    @SuppressWarnings("unchecked")
    private void requestPurchaseWithBank() {
        // 申请买入
        UserInfo user = UserSession.loadUser(preferences) != null ? UserSession.loadUser(preferences)
                : UserSession.getInstance().getUser();
        String customerNo = user.getUid(this);
        // Unlike requestIndexPurchase, the URL is used as is, and timeout and retry count keep
        // whatever TextRequest starts with.
        String url = ApiUrls.subscribeFundUrl;
        TextRequest tr = new TextRequest(url);
        Hashtable params = new Hashtable();
        params.put("Amount", amount + "");
        params.put("BankAccountNo", account);
        // Also sends the charge type, which requestIndexPurchase does not send.
        params.put("ChargeType", charge);
        params.put("CustomerNo", customerNo);
        params.put("FundCode", fundCode);
        params.put("Password", Md5.md5Hex(password));
        params.put("PayWay", paymentWay);

        tr.postBody = RequestParams.buildCommonQuery(this, params);
        tr.requestId = 10012;
        resendRequest(tr);
    }

    @Override
    public void parseResponse(NetworkResponse response) throws JSONException {
        // A null response counts as failure: showError with an empty text, then FAILURE_WHAT.
        if (response == null) {
            showError("");
            postDismissProgress();
            return;
        }
        if (response instanceof NetworkResponse2) {
            NetworkResponse2 resp2 = (NetworkResponse2) response;
            // request ids as set by requestIndexPurchase (10011) and requestPurchaseWithBank (10012)
            switch (resp2.requestId) {
            case 10011:
                JSONObject Data = new JSONObject(resp2.content);
                Logger2.info("AAA", "dd:" + resp2.content);
                Message me = new Message();
                // handleError returns true when it has already dealt with an error body; only a
                // false result lets the Data object be parsed.
                if (!RequestParams.handleError(this.loadingHelper, Data)) {
                    // On this path FAILURE_WHAT is posted before SUCCESS_WHAT, so the handler
                    // receives both messages in that order.
                    postDismissProgress();

                    Data = Data.getJSONObject("Data");
                    // Slot order is fixed and shared with case 10012: code, name, amount, work
                    // day, expected confirm time, status, apply time, description, remark, charge
                    // state.
                    me.obj = new String[] {
                            fundCode,
                            Data.optString("FundName"),
                            Data.optString("ApplyAmount"),
                            Data.optString("ApplyWorkDay"),
                            Data.optString("ExceptConfirmTime"),
                            Data.optString("Status"),
                            Data.optString("ApplyTime"),
                            Data.optString("Desc"),
                            Data.optString("ReMark"),Data.optString("ChargeState")
                    };
                    me.what = SUCCESS_WHAT;//1001
                    handler.sendMessage(me);
                } else {
                    postDismissProgress();
                }
                // cancelLoading runs on both the success and the error path once the reply is
                // read.
                this.cancelLoading();
                break;
            case 10012:
                Logger2.warn(">>>>>>>>>>>>>>>", resp2.content);
                // Same ten-slot layout as case 10011, but the code comes from the reply, the
                // status from PayState, and the description from the top-level Message field
                // instead of the Data object.
                Data = new JSONObject(resp2.content);
                me = new Message();
                // Unlike case 10011, a successful reply here sends only SUCCESS_WHAT.
                if (RequestParams.handleError(loadingHelper, Data)) {
                    postDismissProgress();
                } else {
                    JSONObject body = Data.getJSONObject("Data");
                    
                	me.obj = new String[] {
                            body.optString("FundCode"),
                            body.optString("FundName"),
                            body.optString("Amount"),
                            body.optString("ApplyWorkDay"),
                            body.optString("ExceptConfirmTime"),
                            body.optString("PayState"),
                            body.optString("ApplyTime"),
                            Data.optString("Message"),
                            body.optString("Remark"),
                            body.optString("ChargeState")
                    };
                    me.what = SUCCESS_WHAT;
                    handler.sendMessage(me);
                }
                this.cancelLoading();
                break;
            }
        }
    }

    @Override
    protected void initViews() {
        passwordEdit = (EditText) findViewById(R.id.edittext_tradePassword);
        confirmButton = (Button) findViewById(R.id.button_purchaseConfirm);
        titleBar = (GTitleBar) findViewById(R.id.titlebar_purchasePreview);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "预览付款");
        // One row is bound per id in lineIds, so the number of ids decides which bindLine cases
        // run.
        int lineSize = lineIds.length;

        for (int i = 0; i < lineSize; ++i) {
            bindLine(i);
        }
        confirmButton.setOnClickListener(this);
    }

    private void bindLine(int index) {
        // Each row layout must contain textView_name, textView_value and imageView_icon.
        LinearLayout line = (LinearLayout) this.findViewById(lineIds[index]);
        TextView nameTV = (TextView) line.findViewById(R.id.textView_name);
        TextView valueTV = (TextView) line.findViewById(R.id.textView_value);
        ImageView logoImage = (ImageView) line.findViewById(R.id.imageView_icon);
        String[] key_values = new String[2];

        switch (index) {
        case 0:
            line.setBackgroundResource(R.drawable.fixed_home_item_up_bg);
            key_values[0] = "基金名称：";
            key_values[1] = fund.getName();
            break;
        case 1:
            line.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
            key_values[0] = "收费方式：";
            // "0" shows front-end charging, any other non-null value back-end charging, and null
            // an empty text.
            key_values[1] = charge != null ? (charge.equals("0") ? "前端收费" : "后端收费") : "";
            break;
        case 2:
            line.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
            key_values[0] = "申请金额：";
            // The pattern has no grouping and always two decimals, e.g. 1234.5 shows as "1234.50元"
            // and 0.5 as "0.50元".
            key_values[1] = new DecimalFormat("#0.00元").format(amount);
            break;
        case 3:
            line.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
            key_values[0] = "大写金额：";
            // Red font markup; index 3 goes through Html.fromHtml below so the tag takes effect.
            key_values[1] = "<font color='#ff0000'>" + chineseAmount + "</font>";
            break;
        case 4:
            {


            line.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
            key_values[0] = "支付账户：";

            // Only the exact text "800" picks the huoqibao icon and wraps the bank name in the 活期宝
            // label; any other value takes the icon from BankIconUtil by bankCode and shows the
            // bank name alone.
            boolean isHuoqibao = paymentWay.equals("800");
            logoImage.setVisibility(View.VISIBLE);
            logoImage.setImageResource(isHuoqibao ? R.drawable.huoqibao_icon
                    : BankIconUtil.getIconResource(bankCode));
                    String bankName = bank;
               
            key_values[1] = (isHuoqibao ? "活期宝(关联账户:" : "") + bankName + (isHuoqibao ? ")" : "");
            // Row 4 is the last id in lineIds, so it takes the bottom-edge background over the
            // middle one set above.
            this.findViewById(lineIds[4]).setBackgroundResource(R.drawable.fixed_home_item_down_bg);
            }
            break;
        case 5:
            // risk
            if(risk.equals(""))
            {
            	line.setVisibility(View.GONE);
            	findViewById(lineIds[3]).setBackgroundResource(R.drawable.fixed_home_item_down_bg);
            }
            line.setBackgroundResource(R.drawable.fixed_home_item_down_bg);
            key_values[0] = "风险提示：";
            key_values[1] = risk;
            break;
        }
        nameTV.setText(key_values[0]);
        // Indexes 3 and 5 hold HTML markup and are parsed with Html.fromHtml; other rows are set
        // as plain text.
        if (index == 5 || index == 3)
        {
        	valueTV.setText(android.text.Html.fromHtml(key_values[1]));
        }else
        {
            valueTV.setText(key_values[1]);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void postDismissProgress() {
        // Sends only FAILURE_WHAT; failure paths and the case 10011 success path reach the handler
        // this way.
        handler.sendEmptyMessage(FAILURE_WHAT);
    }

    /**
     * Receives the SUCCESS_WHAT and FAILURE_WHAT messages this activity sends.
     */
    private Handler handler = new PurchasePreviewHandler(this);

    /**
     * Five ids, so bindLine runs for indexes 0 to 4.
     */
    private final int[] lineIds = { R.id.line0, R.id.line1, R.id.line2, R.id.line3, R.id.line4 };



    @Override
    public void onClick(View v) {
        if (v.getId() == confirmButton.getId()) {
            // An empty password never starts a request; a single reusable alert is shown instead.
            if (passwordEdit.getText().length() > 0) {
                password = passwordEdit.getText().toString();
                // Disabled before sending so repeated taps cannot submit the order again while it
                // is in flight.
                confirmButton.setEnabled(false);
                if (canSubscribe) {
                    requestPurchaseWithBank();
                } else {
                    requestIndexPurchase();
                }
                // Built once, not cancellable by back or an outside touch, and reused on later
                // clicks.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("指令正在提交中…");
                }
                progressDialog.show();
            } else {
        		if (alertDialog == null) {
        			alertDialog = new AlertDialog.Builder(this)
        					.setTitle("温馨提示").setMessage("请输入交易密码")
        					.setPositiveButton("确定", null).create();
        		}

        		alertDialog.show();
            }
        }
    }

    @Override
    public void onError(Exception e, HttpHandler handler) {
        // e.getMessage()与e.toString()是不一样的
        if (e.getMessage() != null) {
            // A message starting with "timeout" picks the timeout text, any other message the
            // generic failure text; FAILURE_WHAT is sent before the warning and again through
            // postDismissProgress.
            this.handler.sendEmptyMessage(FAILURE_WHAT);
            DialogUtil2.showWarning(this, e.getMessage().startsWith("timeout") ? "网络连接超时，请重试。"
                    : "网络连接失败，请重试。");
            postDismissProgress();
        } else {
            // Without a message no warning is shown, only FAILURE_WHAT.
            postDismissProgress();
        }
    }

    @Override
    protected void onRequestFailed() {
        postDismissProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back is consumed here and routed through PageBackStack.goBack instead of the default
            // handling.
            PageBackStack.goBack(this);
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onFinished() {
        Bundle extras = new Bundle();
        // Pushes this class name under "back2" onto PageBackStack when onFinished is called.
        extras.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(extras);
    }
}
