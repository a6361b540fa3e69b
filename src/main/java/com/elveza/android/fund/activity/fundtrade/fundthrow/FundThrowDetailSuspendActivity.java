/*
 * Shows one suspended regular-investment plan and offers to modify it, resume it or terminate it.
 * onCreate takes the serial number and fund code from the "Detail" parcel and requests the plan
 * detail with tag 2211. parseResponse stores the Data fields and signals the CallbackHandler, and
 * onMessage then fills the preview rows. Each button forwards those stored fields to its screen
 * and also records this class on PageBackStack through onFinished.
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
public class FundThrowDetailSuspendActivity extends BaseActivity2 implements View.OnClickListener, MessageCallback, ActionCallback{
    /**
     * Handler for this activity taken from HandlerManager; onMessage handles the codes that
     * parseResponse sends to it.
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
    /** 恢复定投按钮 */
    private TextView recoverButton;
    /** 终止定投按钮 */
    private TextView terminateButton;
    /**
     * Modify button; it is the only action here that also passes the bank code and a display name
     * built from it.
     */
    private TextView modifyButton;

    /**
     * Sent once every Data field has been read, and it triggers the row update in onMessage.
     */
    private final int msgDetailLoaded = 1002;
    /**
     * Sent with a retry text in obj when the reply cannot be parsed.
     */
    private final int msgNetworkError = 1003;

    /** 协议单流水 */
    String serialNo;

    /**
     * Filled only by a successful 2211 reply. Before that they are null, and any button tapped
     * early passes null for them; serialNo and fundCode come from the intent and are not affected.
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
     * Parcel received under "Detail"; this screen reads only businSerialNo and fundCode from it.
     */
    private InvestmentPlanDetail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fundthrow_detail_suspend);
        handler = HandlerManager.getInstance().getHandler(this);
        // initData must run first: initViews reads fundCode and requestPlanDetail sends serialNo.
        initData();
        initViews();
        requestPlanDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including coming back from the recover,
        // terminate or modify screens.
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
        // Depends on initData having set fundCode. A match in containsXjb changes only the row
        // label; the fund name itself still comes from the reply.
        if (FundCacheManager.getInstance(this).containsXjb(fundCode)) {
            fundNameItem.setLable("活期宝关联基金");
        }
        chargeTypeItem = (PreviewItem) findViewById(R.id.pi_chargetype);
        payAccountItem = (PreviewItem) findViewById(R.id.pi_payaccount);
        chargeDateItem = (PreviewItem) findViewById(R.id.pi_chargedate);
        chargePeriodItem = (PreviewItem) findViewById(R.id.pi_chargeperiod);
        chargeAmountItem = (PreviewItem) findViewById(R.id.pi_chargeamount);
        recoverButton = (TextView) findViewById(R.id.tv_recover);
        terminateButton = (TextView) findViewById(R.id.tv_terminate);
        modifyButton = (TextView) findViewById(R.id.tv_modify);
        // One listener serves all three buttons, and onClick dispatches on the view id.
        recoverButton.setOnClickListener(this);
        terminateButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleBar = (GTitleBar) findViewById(R.id.title_fund);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "定投详情");
        titleBar.setRightButtonVisibility(View.VISIBLE);
        // Adds a right-hand "历史扣款" button on a transparent background next to the title; its click
        // goes to DetailSuspendHistoryListener, which receives this activity.
        titleBar.setRightButton(R.color.transparent, "历史扣款", new DetailSuspendHistoryListener(this));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing intent or extra leaves serialNo and fundCode null. requestPlanDetail needs
        // serialNo set, since Hashtable throws on a null value.
        if (intent != null) {
            detail = intent.getParcelableExtra("Detail");
            if(detail != null){
                serialNo = detail.businSerialNo;
                fundCode = detail.fundCode;
            }
        }
    }

    @Override
    protected void initListeners() {

    }

    private void requestPlanDetail() {
        // The indicator shown here is closed by parseResponse on a reply or by onError on a
        // failure.
        showLoading();
        TextRequest request = new TextRequest(ApiUrls.investmentDetailUrl);//取定投方案详细信息
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("Sno", serialNo);//协议单流水号
        request.body = RequestParams.buildCommonQuery(this, params);
        // parseResponse handles only replies whose code equals this tag.
        request.code = 2211;
        resendRequest(request);
        showLoading();
    }

    @Override
    public void parseResponse(NetworkResponse response) {
        // Closed before any check, so a dropped or foreign response still removes the indicator.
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
                    // A missing "Success" reads as false, which shows the server's "FirstError"
                    // text, or an empty string when that key is also missing.
                    boolean success = jo.optBoolean("Success");
                    if (success) {
                        // getJSONObject and each getString throw on a missing key, which jumps to
                        // the catch without rendering. Assignments made before that key remain.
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
                    // Instead of rendering, sends msgNetworkError with the retry text attached as
                    // obj.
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
    public void onError(Exception error, HttpHandler request) {
        // Closes the indicator, then lets the base class deal with the error.
        cancelLoading();
        super.onError(error, request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back presses are always reported as handled and routed through PageBackStack.goBack;
        // every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageBackStack.goBack(this);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onFinished() {
        // Stores this class's name under "back2" and pushes it onto PageBackStack. The modify and
        // terminate paths call this before startActivity, the recover path after.
        Bundle b = new Bundle();
        b.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(b);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case msgDetailLoaded:
                // Only the render code fills the rows, and it arrives after all fields are set.
                fundNameItem.setContent(fundName);
                chargeTypeItem.setContent(chargeType);
                // The account row reads bank name, a bar, then card; for example, "B" and "1234"
                // become "B|1234".
                payAccountItem.setContent(payBankName + "|" + payBankCard);
                chargeDateItem.setContent(periodName);
                chargePeriodItem.setContent(periodType);
                // Runs the amount through StringUtils.formatDoubleString and appends 元.
                chargeAmountItem.setContent(StringUtils.formatDoubleString(amount) + "元");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are compared because all three buttons call this one method.
        if (v.getId() == modifyButton.getId()) {
            onFinished();
            Intent modify = new Intent(FundThrowDetailSuspendActivity.this, FundThrowModifyActivity.class);
            modify.putExtra("fundname", fundName);
            modify.putExtra("fundcode", fundCode);
            // Here the account text uses BankIconUtil's name for the bank code rather than
            // PayBankName, and "bankcode" is sent as well; the recover and terminate screens
            // receive PayBankName.
            modify.putExtra("payaccount", BankIconUtil.getBankDisplayName(bankCode) + "|" + payBankCard);
            modify.putExtra("chargetype", chargeType);
            modify.putExtra("BusinSerialNo", serialNo);
            modify.putExtra("chargeperiod", periodType);
            modify.putExtra("chargedate", periodName);
            modify.putExtra("chargeamount", amount);
            modify.putExtra("bankcode", bankCode);
            startActivity(modify);
        }//恢复定投
        else if (v.getId() == recoverButton.getId()) {
            Intent recover = new Intent(FundThrowDetailSuspendActivity.this, FundThrowRecoverActivity.class);
            recover.putExtra("fundname", fundName);
            recover.putExtra("chargetype", chargeType);
            recover.putExtra("payaccount", payBankName + "|" + payBankCard);
            recover.putExtra("chargeperiod", periodType);
            recover.putExtra("chargedate", periodName);
            recover.putExtra("chargeamount", amount);
            recover.putExtra("BusinSerialNo", serialNo);
            recover.putExtra("fundcode", fundCode);
            startActivity(recover);
            onFinished();
        }//终止定投
        else if (v.getId() == terminateButton.getId()) {
            onFinished();
            Intent terminate = new Intent(FundThrowDetailSuspendActivity.this, FundThrowTerminateActivity.class);
            terminate.putExtra("fundname", fundName);
            terminate.putExtra("chargetype", chargeType);
            terminate.putExtra("payaccount", payBankName + "|" + payBankCard);
            terminate.putExtra("chargeperiod", periodType);
            terminate.putExtra("chargedate", periodName);
            terminate.putExtra("chargeamount", amount);
            terminate.putExtra("BusinSerialNo", serialNo);
            terminate.putExtra("fundcode", fundCode);
            startActivity(terminate);
        }
    }
}
