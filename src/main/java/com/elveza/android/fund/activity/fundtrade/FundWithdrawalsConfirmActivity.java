/*
 * Shows one fund order's cancellation details and submits the cancellation with the trade
 * password. The order comes from the intent extra "fundWithdrawalsData", read in initData, and
 * both requests take the order number from it. Each resume sends a detail query tagged 10031,
 * whose data fills businessInfo; submitCancel sends the cancellation tagged 10032, whose result
 * fills detailInfo. parseResponse and onError first clear the loading state and post what=1 to
 * resultHandler. Success is then reported with the request code as what, and failure with what=-1
 * and the error text in obj, leaving the screen updates to FundWithdrawalsConfirmHandler.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.WithdrawalDetailData;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.fundtrade.TradeOrderInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HkTimeUtil;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金撤单的确认页面
 */
public class FundWithdrawalsConfirmActivity extends BaseActivity2 implements ActionCallback {
    TextView confirmDateView;
    TextView confirmWorkdayView;
    TextView confirmTypeView;
    TextView confirmNameView;
    TextView confirmBankCardView;
    TextView confirmMoneyView;
    TextView confirmCutStateView;
    EditText passwordEdit;
    ImageView hqbIconView;
    private Button commitButton;
    private GTitleBar titleBar;
    private final int failCode = -1;
    private final int successCode = 1;
    private TradeOrderInfo withdrawalsData;
    TextView confirmMoneyTitleView;
    AlertDialog.Builder dialogBuilder;
    AlertDialog loadingDialog;

    /**
     * 保存撤单时的相关信息
     */
    WithdrawalDetailData businessInfo = new WithdrawalDetailData();

    /**
     * 保存撤单提交后返回的信息
     */
    WithdrawalDetailData detailInfo = new WithdrawalDetailData();

    /**
     * Receives 1 on every reply or error, 10031 or 10032 on success, and -1 with an error string
     * as obj on failure.
     */
    private Handler resultHandler = new FundWithdrawalsConfirmHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fund_withdrawals_confirm);
        // initData runs before initViews and before onResume, so withdrawalsData is set before
        // requestCancelDetail reads its code.
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Details are fetched again on every resume; if the session check fails or no user is
        // logged in, nothing is requested.
        if (SessionUtil.checkAndResetSession(this) && UserSession.getInstance().isHasLogined())
            requestCancelDetail();
    }

    // 初始化标题栏
    private void initTitleBar() {
        titleBar = (GTitleBar) findViewById(R.id.title_fund);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "撤单确认");
    }

    @Override
    protected void initViews() {
        initTitleBar();

        confirmDateView = ((TextView) findViewById(R.id.txt_confirm_date));
        confirmWorkdayView = ((TextView) findViewById(R.id.txt_confirm_workday));
        confirmTypeView = ((TextView) findViewById(R.id.txt_confirm_type));
        confirmNameView = ((TextView) findViewById(R.id.txt_confirm_name));
        confirmBankCardView = ((TextView) findViewById(R.id.txt_confirm_bank_card));
        confirmMoneyView = ((TextView) findViewById(R.id.txt_confirm_money));
        confirmCutStateView = ((TextView) findViewById(R.id.txt_confirm_cut_state));
        passwordEdit = ((EditText) findViewById(R.id.et_confirm_password));
        confirmMoneyTitleView = ((TextView) findViewById(R.id.txt_confirm_money_title));
        hqbIconView = ((ImageView) findViewById(R.id.iv_hqbicon));

        commitButton = ((Button) findViewById(R.id.btn_confirm_commit));
        // The click is handled by TradePasswordClickListener, which gets this activity.
        commitButton.setOnClickListener(new TradePasswordClickListener(this));
    }

    @Override
    protected void initData() {
        // Null when the intent lacks the extra; then getCode() in requestCancelDetail and in
        // submitCancel throws NullPointerException.
        withdrawalsData = (TradeOrderInfo) getIntent().getSerializableExtra(
                "fundWithdrawalsData");
    }

    @Override
    protected void initListeners() {
    }

    /**
     * 查询撤单详情
     */
    private void requestCancelDetail() {
        String account = UserSession.getInstance().getUser().getAccount();
        String device = UserSession.getInstance().getUser().getDeviceId(this);
        String customerNo = UserSession.getInstance().getUser().getCustomerNo(this);
        String timestamp = HkTimeUtil.getHkTimeNoSeconds();

        String appNo = withdrawalsData.getCode();


        // p1 = md5(Deviceid|登陆时间|CustomerNo)
        String p1 = Md5.md5Hex(device + "|" + timestamp + "|" + customerNo);

        // p2 = md5(CustomerNo|AppSheetSerialNo)
        String p2 = Md5.md5Hex(customerNo + "|" + appNo);

        String url = UrlConstants.ApiUrls.fillParams(UrlConstants.ApiUrls.cancelDetailUrl, null);
        TextRequest request = new TextRequest(url);
        Hashtable<String, String> params = new Hashtable<String, String>();
        String token = UserSession.getInstance().getUser().getToken(this);
        // The session token goes as CToken, together with the customer number and the order
        // number.
        params.put("CToken", token);
        params.put("CustomerNo", customerNo);
        params.put("AppSheetSerialNo", appNo);
        request.body = RequestParams.buildCommonQuery(this, params);
        // Code 10031 selects the parseCancelDetail branch of parseResponse, and the retry count is
        // set to zero.
        request.code = 10031;
        request.setRetryTimes(0);
        resendRequest(request);

        showLoading();
    }

    /**
     * 调用接口提交撤单信息
     */
    final void submitCancel() {
        String pwd = passwordEdit.getText().toString();
        String customerId = UserSession.getInstance().getUser().getCustomerNo(this);
        String appNo = withdrawalsData.getCode();

        // This URL is used as it is, without going through fillParams.
        String url = UrlConstants.ApiUrls.cancelSubmitUrl;
        TextRequest request = new TextRequest(url);
        request.setRetryTimes(0);
        // 70000 ms is a 70 s timeout; together with zero retries, the submission is sent once.
        request.setTimeout(70000L);

        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("CustomerNo", customerId);
        params.put("AppSheetSerialNo", appNo);
        // Only the MD5 hex of the typed text is sent; an empty field is hashed and sent too, since
        // this method checks nothing first.
        params.put("Password", Md5.md5Hex(pwd));

        request.body = RequestParams.buildCommonQuery(this, params);
        request.code = 10032;
        resendRequest(request);

        // Unlike the detail query, submission is covered by a modal dialog; sendDismissMessage is
        // posted when the reply or error arrives.
        showLoadingDialog();
    }

    @Override
    public void parseResponse(NetworkResponse response) throws JSONException {
        cancelLoading();
        // Both indicators are cleared because this callback serves the detail query (showLoading)
        // and the submission (showLoadingDialog).
        sendDismissMessage();

        if (response != null && response instanceof NetworkResponse2) {
            NetworkResponse2 response2 = (NetworkResponse2) response;
            // The content is parsed before the switch so both failure branches can read
            // FirstError; content that is not JSON throws JSONException here for either code.
            JSONObject resultObj = new JSONObject(response2.content);
            AppLogger.Logger2.debug("response = " + response2.content);
            switch (response2.code) {
                case 10031:
                    if (parseCancelDetail(response2.content)) {
                        resultHandler.sendEmptyMessage(10031);
                    } else {
                        Message msg = resultHandler.obtainMessage();
                        msg.what = -1;
                        // optString uses the default text when FirstError is missing.
                        msg.obj = resultObj.optString("FirstError", "查询撤单详情失败");
                        resultHandler.sendMessage(msg);
                    }
                    break;

                case 10032:
                    if (parseDetailInfo(response2.content)) {
                        resultHandler.sendEmptyMessage(10032);
                    } else {
                        Message msg = resultHandler.obtainMessage();
                        msg.what = -1;
                        // Unlike the optString above, getString throws JSONException when
                        // FirstError is absent, and the exception leaves parseResponse.
                        String errorString = resultObj.getString("FirstError");
                        if (errorString == null) {
                            errorString = "撤单失败";
                        }
                        msg.obj = errorString;
                        resultHandler.sendMessage(msg);
                    }
                    break;
            }
        }
    }

    /**
     * 解析撤单详情
     * @throws JSONException
     */
    private boolean parseCancelDetail(String response) throws JSONException {
        JSONObject resultObj = new JSONObject(response);
        // getBoolean accepts a JSON boolean or the strings "true" and "false"; any other value, or
        // a missing key, throws.
        if (resultObj.getBoolean("Success")) {
            JSONObject dataObj = resultObj.getJSONObject("Data");
            // Every key is required: getString throws at the first missing one, leaving
            // businessInfo with only the fields set before it.
            businessInfo.setBusinType(dataObj.getString("businType"));
            businessInfo.setFundCode(dataObj.getString("fundCode"));
            businessInfo.setFundName(dataObj.getString("fundName"));
            businessInfo.setBankName(dataObj.getString("bankName"));
            businessInfo.setBankCardNo(dataObj.getString("bankCardNo"));
            businessInfo.setDividendMethod(dataObj.getString("dividendMethod"));
            businessInfo.setChargeType(dataObj.getString("chargeType"));
            businessInfo.setAppAmount(dataObj.getString("appAmount"));
            businessInfo.setAppVol(dataObj.getString("appVol"));
            businessInfo.setObjFundCode(dataObj.getString("objFundCode"));
            businessInfo.setObjFundName(dataObj.getString("objFundName"));
            businessInfo.setObjChargeType(dataObj.getString("objChargeType"));
            businessInfo.setAppState(dataObj.getString("appState"));
            businessInfo.setAppTime(dataObj.getString("appTime"));
            businessInfo.setAppWordDay(dataObj.getString("appWordDay"));
            // The remark is filled from the key ReletiveBank.
            businessInfo.setRemark(dataObj.getString("ReletiveBank"));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 解析撤单结果
     * @throws JSONException
     */
    private boolean parseDetailInfo(String response) throws JSONException {
        JSONObject resultObj = new JSONObject(response);
        if (resultObj.getBoolean("Success")) {
            JSONObject dataObj = resultObj.getJSONObject("Data");
            // These keys start with a capital letter, unlike the detail reply's keys; a missing
            // one throws after the earlier fields are already stored in detailInfo.
            detailInfo.setBusinType(dataObj.getString("BusinType"));
            detailInfo.setAppWordDay(dataObj.getString("AppWordDay"));
            detailInfo.setAppTime(dataObj.getString("AppTime"));
            detailInfo.setFundCode(dataObj.getString("FundCode"));
            detailInfo.setFundName(dataObj.getString("FundName"));
            detailInfo.setRemark(dataObj.getString("ReletiveBank"));
            detailInfo.setDividendMethod(dataObj.getString("DividendMethod"));
            detailInfo.setChargeType(dataObj.getString("ChargeType"));
            detailInfo.setAppAmount(dataObj.getString("AppAmount"));
            detailInfo.setAppVol(dataObj.getString("AppVol"));
            detailInfo.setObjFundName(dataObj.getString("ObjFundName"));
            detailInfo.setAppState(dataObj.getString("AppState"));
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // The back key is consumed and navigation goes through PageBackStack instead of the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageBackStack.goBack(this);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onError(Exception exception, HttpHandler httpHandler) {
        cancelLoading();
        sendDismissMessage();
        // With a null message no warning is shown; the loading state is still cleared above.
        if (exception.getMessage() != null) {
            String errorTip = "";
            // For example, a message starting with "timeout" gives the timeout text; every other
            // message gives the generic connection-failure text.
            if (exception.getMessage().startsWith("timeout")) {
                errorTip = "网络连接超时，请重试。";
            } else {
                errorTip = "网络连接失败，请重试。";
            }
            DialogUtil2.showWarning(this, errorTip);
        }
    }

    /**
     * 显示模态进度条提示框
     */
    private void showLoadingDialog() {
        // Each call builds a new dialog and overwrites loadingDialog, so the field refers only to
        // the latest one.
        dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this,
                R.layout.f_dialog, null);
        dialogBuilder.setView(dialogView);
        loadingDialog = dialogBuilder.create();
        // Not cancelable, and a BackKeyBlockListener is attached after show, so the dialog stays
        // until the code dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        loadingDialog.setOnKeyListener(new BackKeyBlockListener(this));
    }

    private void sendDismissMessage() {
        // Posted on every response and error; the value 1 equals successCode.
        resultHandler.sendEmptyMessage(1);
    }
}
