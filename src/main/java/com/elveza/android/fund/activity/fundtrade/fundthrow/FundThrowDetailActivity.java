/*
 * Shows one regular-investment plan that is in effect and lets the user modify, suspend or
 * terminate it. onCreate reads the plan's serial number and fund code from the launching intent,
 * builds the views, and posts a detail query tagged 2211. parseResponse copies the returned Data
 * fields into string fields and signals the CallbackHandler, and onMessage then writes those
 * fields into the preview rows. onClick forwards the same fields as intent extras to the chosen
 * screen, and every button path also pushes this class's name onto PageBackStack through
 * onFinished.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.fundtrade.InvestmentPlanDetail;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.PreviewItem;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.BankIconUtil;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.stock.cache.FundCacheManager;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : <br>
 * 定投详情
 */
public class FundThrowDetailActivity extends BaseActivity2 implements View.OnClickListener, MessageCallback, ActionCallback {
    /**
     * Handler from HandlerManager for this activity; parseResponse sends it message codes, and
     * onMessage switches on those codes.
     */
    private CallbackHandler handler;
    private GTitleBar titleBar;
    /** 基金名称 */
    private PreviewItem fundNameItem;
    /** 扣款方式 */
    private PreviewItem chargeTypeItem;
    /** 扣款账户 */
    private PreviewItem payAccountItem;
    /** 扣款日期 */
    private PreviewItem chargeDateItem;
    /** 扣款周期 */
    private PreviewItem chargePeriodItem;
    /** 金额/数量 */
    private PreviewItem chargeAmountItem;
    /** 暂停定投按钮 */
    private TextView suspendButton;
    /** 终止定投按钮 */
    private TextView terminateButton;
    /**
     * Modify button; its screen is the only one that receives the bank code and a bank display
     * name derived from it.
     */
    private TextView modifyButton;

    /**
     * Message code sent after a full successful parse; onMessage renders the fields when it sees
     * this code.
     */
    private final int msgDetailLoaded = 1002;
    /**
     * Message code sent, with a retry text in obj, when the reply body cannot be read as expected.
     */
    private final int msgNetworkError = 1003;

    /** 协议单流水 */
    String serialNo;

    /**
     * Plan fields copied from the reply's Data object. They stay null until a successful 2211
     * reply arrives, so a button tap before then forwards null extras. serialNo and fundCode are
     * the exception, because they come from the intent.
     */
    private String fundName;
    private String chargeType;
    private String payBankName;
    private String payBankCard;
    private String periodType;
    private String periodName;
    private String amount;
    private String fundCode;
    private String bankCode;

    /**
     * Plan summary parcel passed in under the "Detail" extra; only its serial number and fund code
     * are read.
     */
    private InvestmentPlanDetail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fundthrow_detail);
        // The order matters. initData sets serialNo and fundCode, initViews reads fundCode for the
        // fund label, and requestPlanDetail sends serialNo.
        handler = HandlerManager.getInstance().getHandler(this);
        initData();
        initViews();
        requestPlanDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first start, so coming back from the action screens
        // also goes through SessionUtil.checkAndResetSession.
        SessionUtil.checkAndResetSession(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        fundNameItem = (PreviewItem) findViewById(R.id.pi_fundname);
        // fundCode must already be set by initData here. When the cache's containsXjb reports it,
        // only the row's label changes; its content is still filled later from FundName.
        if (FundCacheManager.getInstance(this).containsXjb(fundCode)) {
            fundNameItem.setLable("活期宝关联基金");
        }
        chargeTypeItem = (PreviewItem) findViewById(R.id.pi_chargetype);
        payAccountItem = (PreviewItem) findViewById(R.id.pi_payaccount);
        chargeDateItem = (PreviewItem) findViewById(R.id.pi_chargedate);
        chargePeriodItem = (PreviewItem) findViewById(R.id.pi_chargeperiod);
        chargeAmountItem = (PreviewItem) findViewById(R.id.pi_chargeamount);
        suspendButton = (TextView) findViewById(R.id.tv_suspend);
        terminateButton = (TextView) findViewById(R.id.tv_terminate);
        modifyButton = (TextView) findViewById(R.id.tv_modify);
        // All three buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        suspendButton.setOnClickListener(this);
        terminateButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleBar = (GTitleBar) findViewById(R.id.title_fund);
        // Sets the title, then adds a right-hand "历史扣款" button on a transparent background; its
        // click goes to DetailHistoryClickListener, which is handed this activity.
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "定投详情");
        titleBar.setRightButtonVisibility(View.VISIBLE);
        titleBar.setRightButton(R.color.transparent, "历史扣款", new DetailHistoryClickListener(this));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // If the intent or its "Detail" extra is missing, serialNo and fundCode stay null.
        // serialNo must be non-null by the time requestPlanDetail runs, because Hashtable rejects
        // null values.
        if (intent != null) {
            detail = intent.getParcelableExtra("Detail");
            if (detail != null) {
                serialNo = detail.businSerialNo;
                fundCode = detail.fundCode;
            }
        }
    }

    @Override
    protected void initListeners() {

    }

    private void requestPlanDetail() {
        // Opens the loading indicator; parseResponse or onError closes it, whichever finishes the
        // request.
        showLoading();
        TextRequest request = new TextRequest(ApiUrls.investmentDetailUrl); // 取定投方案详细信息
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("Sno", serialNo);// 协议单流水号
        request.body = RequestParams.buildCommonQuery(this, params);
        // Tag 2211 is how parseResponse recognises this reply, so the case label there must match
        // this number.
        request.code = 2211;
        resendRequest(request);
    }

    @Override
    public void onError(Exception error, HttpHandler request) {
        // Closes the loading indicator before the base class handles the failure.
        cancelLoading();
        super.onError(error, request);
    }

    @Override
    public void parseResponse(NetworkResponse response) {
        // Cancelled first so the indicator closes even when the checks below drop the response.
        cancelLoading();

        if (response == null || !(response instanceof NetworkResponse2)) {
            return;
        }

        NetworkResponse2 r = (NetworkResponse2) response;

        Logger2.debug("response = " + r.body);
        switch (r.code) {
            case 2211:
                try {
                    JSONObject jo = new JSONObject(r.body);
                    // optBoolean gives false when "Success" is absent, so such replies take the
                    // toast branch; optString there gives an empty string when "FirstError" is
                    // missing.
                    boolean success = jo.optBoolean("Success");
                    if (success) {
                        // getJSONObject and each getString throw JSONException on a missing key,
                        // which skips msgDetailLoaded. Fields assigned before the missing key keep
                        // their new values.
                        JSONObject joData = jo.getJSONObject("Data");
                        fundName = joData.getString("FundName");
                        chargeType = joData.getString("Chargetype");
                        payBankName = joData.getString("PayBankName");
                        payBankCard = joData.getString("PayBankCard");
                        periodType = joData.getString("PeriodType");
                        periodName = joData.getString("PeriodName");
                        amount = joData.getString("AmountOrVol");
                        bankCode = joData.getString("PayBankCode");
                        handler.sendEmptyMessage(msgDetailLoaded);
                    } else {
                        DialogUtil2.showToast(this, jo.optString("FirstError"));
                    }
                } catch (JSONException e) {
                    // A parse failure sends msgNetworkError with the retry text in obj instead of
                    // the render message.
                    Message msg = handler.obtainMessage();
                    msg.what = msgNetworkError;
                    msg.obj = "网络不给力,请稍后重试";
                    handler.sendMessage(msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // The back key is always consumed (returns true) and handed to PageBackStack.goBack; other
        // keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageBackStack.goBack(this);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onFinished() {
        // Pushes a bundle onto PageBackStack that stores this screen's class name under "back2".
        // onClick calls this before starting the modify and terminate screens and after starting
        // the suspend screen.
        Bundle b = new Bundle();
        b.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(b);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case msgDetailLoaded:
                // Reached only after parseResponse assigned every field, so none of these is null
                // here.
                fundNameItem.setContent(fundName);
                chargeTypeItem.setContent(chargeType);
                // Joins the bank name and the card into the account text; for example, name "B"
                // and card "1234" give "B|1234".
                payAccountItem.setContent(payBankName + "|" + payBankCard);
                chargeDateItem.setContent(periodName);
                chargePeriodItem.setContent(periodType);
                // The amount string is passed through StringUtils.formatDoubleString, then the 元
                // suffix is appended.
                chargeAmountItem.setContent(StringUtils.formatDoubleString(amount) + "元");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by id because they share one listener.
        if (v.getId() == modifyButton.getId()) {
            onFinished();
            Intent modify = new Intent(FundThrowDetailActivity.this, FundThrowModifyActivity.class);
            modify.putExtra("fundname", fundName);
            modify.putExtra("fundcode", fundCode);
            // The account text for the modify screen is built from the bank code through
            // BankIconUtil, not from PayBankName, and the code itself goes along as "bankcode";
            // the other two screens get PayBankName instead.
            modify.putExtra("payaccount", BankIconUtil.getBankDisplayName(bankCode) + "|" + payBankCard);
            modify.putExtra("chargetype", chargeType);
            modify.putExtra("BusinSerialNo", serialNo);
            modify.putExtra("chargeperiod", periodType);
            modify.putExtra("chargedate", periodName);
            modify.putExtra("chargeamount", amount);
            modify.putExtra("bankcode", bankCode);
            startActivity(modify);
        }// 暂停定投
        else if (v.getId() == suspendButton.getId()) {
            Intent suspend = new Intent(FundThrowDetailActivity.this, FundThrowSuspendActivity.class);
            suspend.putExtra("fundname", fundName);
            suspend.putExtra("fundcode", fundCode);
            suspend.putExtra("chargetype", chargeType);
            suspend.putExtra("payaccount", payBankName + "|" + payBankCard);
            suspend.putExtra("chargeperiod", periodType);
            suspend.putExtra("chargedate", periodName);
            suspend.putExtra("chargeamount", amount);
            suspend.putExtra("BusinSerialNo", serialNo);
            startActivity(suspend);
            onFinished();
        }//终止定投
        else if (v.getId() == terminateButton.getId()) {
            onFinished();
            Intent terminate = new Intent(FundThrowDetailActivity.this, FundThrowTerminateActivity.class);
            terminate.putExtra("fundname", fundName);
            terminate.putExtra("fundcode", fundCode);
            terminate.putExtra("chargetype", chargeType);
            terminate.putExtra("payaccount", payBankName + "|" + payBankCard);
            terminate.putExtra("chargeperiod", periodType);
            terminate.putExtra("chargedate", periodName);
            terminate.putExtra("chargeamount", amount);
            terminate.putExtra("BusinSerialNo", serialNo);
            startActivity(terminate);
        }
    }
}
