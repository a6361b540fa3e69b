/*
 * Shows a preview of a scheduled (appointed) redemption for one fixed-fund holding, runs a server
 * pre-check, then submits the redemption with the trade password. The holding, bank card, amount
 * ("Vol") and method ("Method") come from the launching intent, or from the serializable store
 * when no extras are present. onStop writes them back to that store so a later onResume can
 * rebuild the page. Each onResume runs initData, initViews and then the 15014 pre-check; the
 * confirm button sends request 15015. parseResponse routes both replies by code, and an accepted
 * submission opens FundFixedFundAppointSellResultActivity.
 */
package com.elveza.android.fund.activity.fixed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.fundtrade.FixedFundAppointBankInfo;
import com.elveza.android.fund.bean.fundtrade.FixedFundHoldData;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.ChineseMoneyFormatter;
import com.elveza.android.fund.util.DialogCallback;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;
import com.stats.agent.StatsAgent;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundFixedFundAppointSellPreviewActivity extends BaseActivity2
        implements MessageCallback, ActionCallback {

    /**
     * Message code that onError posts to uiHandler; onMessage answers it by dismissing the submit
     * dialog through hideLoading.
     */
    private final int refreshMsgWhat = 1002;
    /**
     * When this code arrives, onMessage marks the activity inactive and shows message.obj as text
     * in an alert that can only be closed with its button.
     */
    private final int errorMsgWhat = 1003;

    private GTitleBar titleBar;
    private TextView fundNameView;
    private TextView bankCardView;
    private TextView upperMoneyView;
    private TextView methodView;
    private TextView expiredDateView;
    EditText passwordInput;
    Button confirmButton;
    private TextView navDateView;
    private TextView sellAmountView;
    /**
     * Holding and bank card read by initData; both requests build their parameters from them, so a
     * null here throws inside onResume's try block.
     */
    private FixedFundHoldData fundInfo;
    private FixedFundAppointBankInfo bankCardInfo;
    AlertDialog dialog;
    /**
     * Redemption amount string, sent as "Vol" in both requests and formatted for display.
     */
    private String volume = "";
    /**
     * "1" is shown as 连续赎回 and any other value as 取消赎回; it is sent unchanged as RedemptionFlag on
     * submit.
     */
    private String redemptionFlag = "";
    AlertDialog.Builder dialogBuilder;
    /**
     * Handler obtained for this activity, which implements MessageCallback; onError posts
     * refreshMsgWhat to it.
     */
    private CallbackHandler uiHandler;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixedfund_sell_appoint_preview);

        uiHandler = HandlerManager.getInstance().getHandler(this);
    }

    protected void onResume() {
        super.onResume();
        // Data is loaded and the pre-check sent only when the session check passes and a user is
        // logged in; otherwise the page stays empty.
        if (SessionUtil.checkAndResetSession(this) && UserSession.getInstance().isHasLogined()) {
            initData();
            try {
                initViews();
                requestAppointCheck();
            } catch (Exception e) {
                // Any exception while binding views or building the pre-check, such as a null
                // holding, returns the stack to FundFixedHomeActivity. initData sits outside this
                // try and handles its own failures.
                PageBackStack.navigateBackTo(this, FundFixedHomeActivity.class);
            }
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onPause() {
        super.onPause();

        StatsAgent.onPause(this);
    }

    @Override
    protected void onStop() {

        // Saved under the same keys that initData later reads with getSerializable2 when the
        // activity is resumed without intent extras.
        putSerializable(FixedFundHoldData.tag, fundInfo);
        putSerializable(FixedFundAppointBankInfo.tag, bankCardInfo);
        putSerializable("Vol", volume);
        putSerializable("Method", redemptionFlag);

        super.onStop();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Extras are used only when the FixedFundHoldData extra exists; "Vol" and "Method" may
        // still be null if they were not supplied.
        if (intent != null && intent.getExtras() != null && intent.getSerializableExtra(FixedFundHoldData.tag) != null) {
            volume = intent.getStringExtra("Vol");
            redemptionFlag = intent.getStringExtra("Method");
            fundInfo = (FixedFundHoldData) intent.getSerializableExtra(FixedFundHoldData.tag);
            bankCardInfo = (FixedFundAppointBankInfo) intent.getSerializableExtra(FixedFundAppointBankInfo.tag);
            return;
        }

        // Fallback to the saved store. A failed read or cast sends the user back one page, but
        // onResume still goes on to initViews.
        try {
            fundInfo = (FixedFundHoldData) getSerializable2(FixedFundHoldData.tag);
            bankCardInfo = (FixedFundAppointBankInfo) getSerializable2(FixedFundAppointBankInfo.tag);
            volume = (String) getSerializable2("Vol");
            redemptionFlag = (String) getSerializable2("Method");
        } catch (Exception e) {
            PageBackStack.goBack(this);
        }

    }

    @Override
    protected void initViews() {

        /**
         * 初始化标题栏
         */
        initTitleBar();
        fundNameView = findViewById(R.id.txt_fund_name);
        bankCardView = findViewById(R.id.txt_bank_card);
        upperMoneyView = findViewById(R.id.txt_upper_money);
        methodView = findViewById(R.id.txt_method);
        expiredDateView = findViewById(R.id.txt_expired_date);
        passwordInput = findViewById(R.id.edt_pwd);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(confirmClickListener);
        navDateView = findViewById(R.id.txt_navdate);
        sellAmountView = findViewById(R.id.txt_sell_amount);

        fundNameView.setText(fundInfo.getFundName());

        if (volume != null) {
            // The amount is shown twice: as a two-decimal figure with 元, and in Chinese-character
            // form through ChineseMoneyFormatter.
            sellAmountView.setText(StringUtils.formatDecimalOrDefault(volume, 2) + "元");
            upperMoneyView.setText(ChineseMoneyFormatter.formatAmount(volume, "元"));
        }

        if (bankCardInfo != null && fundInfo != null) {
            bankCardView.setText(bankCardInfo.getBankCardNo() + " | " + bankCardInfo.getBankCode());
            // Shows getMarketValue followed by " 20:00 后".
            navDateView.setText(fundInfo.getMarketValue() +" 20:00 后");

            String dateStr = "(预约交易将在下一交易日" + fundInfo.getDateRange() + " 时间段发起)";
            // Only the appended note is styled. If getProfit returns 10 characters, both spans
            // cover 10 up to 10 + dateStr.length(), so the note is drawn at 0.8 size in gray and
            // the leading value keeps the default style.
            SpannableStringBuilder style = new SpannableStringBuilder(
                    fundInfo.getProfit() + dateStr);
            // 设置文字大小
            style.setSpan(new RelativeSizeSpan(0.8f), fundInfo.getProfit().length(), fundInfo.getProfit().length() + dateStr.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // 设置颜色
            style.setSpan(new ForegroundColorSpan(Color.GRAY), fundInfo.getProfit().length(),
                    fundInfo.getProfit().length() + dateStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            expiredDateView.setText(style);
        }

        if (redemptionFlag != null) {
            methodView.setText(redemptionFlag.equals("1") ? "连续赎回" : "取消赎回");
        }
    }

    private void initTitleBar() {
        // 初始化标题
        titleBar = (GTitleBar) findViewById(R.id.title_fund);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "预览确认");
    }

    /**
     * Pre-check request with code 15014. It carries the same fields as the submit request except
     * the password, flag and total volume; ExpireDate comes from getProfit and FundCode from
     * getTradeType.
     */
    private void requestAppointCheck() {
        TextRequest trequest = new TextRequest(ApiUrls.appointmentPreviewUrl);
        trequest.code = 15014;
        Hashtable<String, String> request = new Hashtable<String, String>();
        request.put("Vol", volume);
        request.put("BankAccountNo", bankCardInfo.getAccountNo());
        request.put("CustomerNo", UserSession.getInstance().getUser().getCustomerNo(this));
        request.put("ExpireDate", fundInfo.getProfit());
        request.put("FundCode", fundInfo.getTradeType());
        String params = RequestParams.buildCommonQuery(this, request);
        trequest.params = params;
        resendRequest(trequest);
        showLoading();
    }

    @Override
    protected void initListeners() {
    }

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String pwd = passwordInput.getText().toString();
            // getText().toString() yields an empty string rather than null for an empty field, so
            // an empty field shows the toast and sends nothing.
            if (pwd == null || "".equals(pwd)) {
                Toast.makeText(FundFixedFundAppointSellPreviewActivity.this, "请输入交易密码", Toast.LENGTH_SHORT)
                        .show();
            } else {
                submitAppoint();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through PageBackStack instead of the default finish; returning true consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageBackStack.goBack(this);
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    final void submitAppoint() {

        TextRequest trequest = new TextRequest(ApiUrls.makeAppointmentUrl);
        // With zero retries a failed or slow submission is never resent automatically, and the
        // 70-second timeout gives the server time to finish the order.
        trequest.setRetryCount(0);
        trequest.setTimeout(70000L);

        Hashtable<String, String> request = new Hashtable<String, String>();
        request.put("Vol", volume);
        request.put("BankAccountNo", bankCardInfo.getAccountNo());
        request.put("CustomerNo", UserSession.getInstance().getUser().getCustomerNo(this));
        request.put("ExpireDate", fundInfo.getProfit());
        request.put("FundCode", fundInfo.getTradeType());
        // The server receives the MD5 hex of the typed password. TotalVol is the full holding
        // amount, sent alongside the redemption volume.
        request.put("Password", Md5.md5Hex(passwordInput.getText().toString()));
        request.put("RedemptionFlag", redemptionFlag);
        request.put("TotalVol", fundInfo.getHoldingAmount());
        String params = RequestParams.buildCommonQuery(this, request);
        trequest.params = params;
        trequest.code = 15015;
        resendRequest(trequest);
        // Shows the blocking submit dialog; hideLoading closes it when a response or an error
        // arrives.
        showLoading2();
    }

    @Override
    public void parseResponse(NetworkResponse response) throws JSONException {
        // The dialog is closed first, so it also goes away for responses that are not handled
        // below.
        hideLoading();
        if (response != null && response instanceof NetworkResponse2) {
            NetworkResponse2 response2 = (NetworkResponse2) response;
            Logger2.debug("response = " + response2.body);

            switch (response2.code) {
                case 15014:
                    parseAppointCheck(response2.body);
                    break;
                case 15015:
                    // A body that is not JSON, or that lacks Success, Data or FirstError, throws
                    // JSONException out of this method.
                    JSONObject res = new JSONObject(response2.body);
                    boolean isSuccess = res.getBoolean("Success");
                    if (isSuccess) {
                        String data = res.getString("Data");
                        // Success alone is not enough: the order counts as accepted only when Data
                        // contains 预约赎回成功通过. Anything else shows the server's FirstError.
                        if (data != null && res.getString("Data").contains("预约赎回成功通过")) {
                            startActivity(new Intent(FundFixedFundAppointSellPreviewActivity.this,
                                    FundFixedFundAppointSellResultActivity.class));
                            // Pushes a bundle whose "back2" is this class name onto PageBackStack
                            // after the result page starts.
                            onFinished();
                        } else {
                            DialogUtil2.showWarning(this, res.getString("FirstError"));
                        }
                    } else {
                        DialogUtil2.showWarning(this, res.getString("FirstError"));

                    }
                    break;
            }
        }

    }

    private void parseAppointCheck(String body) throws JSONException {
        // Closes the loading shown by requestAppointCheck.
        cancelLoading();
        JSONObject res = new JSONObject(body);
        // Success is compared as a string here, so both a JSON boolean and the text "true" pass.
        boolean isSuccess = res.getString("Success").equals("true");
        if (isSuccess) {
            String data = res.getString("Data");
            // A check that does not report 检查成功通过 shows FirstError in a dismissable dialog. A
            // passing check shows nothing and leaves the confirm button ready.
            if (!data.contains("检查成功通过")) {
                DialogUtil2.showMessageWithListener(this, "温馨提示", res.getString("FirstError"),
                        "确定", new DialogCallback.OnClickListener() {

                            @Override
                            public void onClick(DialogCallback dialogTool) {
                                dialogTool.dismiss();
                            }

                        });
                return;
            }
        } else {
            DialogUtil2.showMessageWithListener(this, "温馨提示", res.getString("FirstError"),
                    "确定", new DialogCallback.OnClickListener() {

                        @Override
                        public void onClick(DialogCallback dialogTool) {
                            dialogTool.dismiss();
                        }

                    });
        }

    }

    @Override
    public void onFinished() {
        Bundle bundleData = new Bundle();
        bundleData.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(bundleData);
    }

    @Override
    public void onError(Exception ex, HttpHandler httpHandler) {
        super.onError(ex, httpHandler);
        // After the base handling, the error is routed through uiHandler so the submit dialog is
        // dismissed.
        uiHandler.sendEmptyMessage(refreshMsgWhat);
    }

    private void showLoading2() {
        // The dialog is built once and reused on later submits. It cannot be cancelled by outside
        // touches, but the key listener still dismisses it on back; returning false lets the key
        // event continue.
        if (dialog == null) {
            dialogBuilder = new AlertDialog.Builder(this);
            View view = View.inflate(this, R.layout.f_dialog, null);
            dialogBuilder.setView(view);
            dialog = dialogBuilder.create();
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dia, int keyCode, KeyEvent arg2) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dia.dismiss();
                    }
                    return false;
                }
            });
        }

        dialog.show();
    }

    /**
     * Created during construction with the default constructor, so it is bound to the thread that
     * built the activity. hideLoading therefore dismisses the dialog there, whichever thread calls
     * it.
     */
    private Handler messageHandler5 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };

    private void hideLoading() {
        messageHandler5.sendEmptyMessage(0);
    }

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case refreshMsgWhat:
                hideLoading();
                break;
            case errorMsgWhat:
                // isActive is inherited and cleared before the alert is shown.
                isActive = false;
                String expires = (String) message.obj;
                try {
                    AlertDialog.Builder ad = new AlertDialog.Builder(this);
                    ad.setMessage(expires)
                            .setCancelable(false)
                            .setPositiveButton("关闭",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.dismiss();
                                        }
                                    });
                    ad.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
