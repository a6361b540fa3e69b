/*
 * Shows one terminated regular-investment plan whose only action is to resume it. The serial
 * number and fund code come from the "Detail" intent parcel, and a detail query tagged 2211
 * returns the remaining fields. parseResponse stores those fields and signals the CallbackHandler,
 * and onMessage fills the preview rows. The recover button hands the stored fields to the recover
 * screen and then records this class on PageBackStack.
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
 * 定投详情（已终止）
 */
public class FundThrowDetailTerminateActivity extends BaseActivity2 implements View.OnClickListener, MessageCallback, ActionCallback {
    /**
     * Handler from HandlerManager; parseResponse sends it the codes that onMessage handles.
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

    /**
     * Code for "all fields read"; onMessage fills the rows when it receives it.
     */
    private final int msgDetailLoaded = 1002;
    /**
     * Code for an unreadable reply, sent with a retry text in obj.
     */
    private final int msgNetworkError = 1003;

    /** 协议单流水 */
    String serialNo;

    /**
     * Set only by a successful 2211 reply. Unlike the other detail screens, no bank code is kept,
     * because the recover screen does not receive one.
     */
    private String fundName;
    private String chargeType;
    private String payBankName;
    private String payBankCard;
    private String periodType;
    private String periodName;
    private String amount;
    private String fundCode;

    /**
     * Parcel from the "Detail" extra; only businSerialNo and fundCode are read from it.
     */
    private InvestmentPlanDetail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fundthrow_detail_terminate);
        handler = HandlerManager.getInstance().getHandler(this);
        // initData fills serialNo and fundCode, which initViews and requestPlanDetail then use.
        initData();
        initViews();
        requestPlanDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on each resume, so returning from the recover screen also passes through
        // SessionUtil.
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
        // Reads fundCode, which initData must already have set. A containsXjb match only relabels
        // the fund-name row.
        if (FundCacheManager.getInstance(this).containsXjb(fundCode)) {
            fundNameItem.setLable("活期宝关联基金");
        }
        chargeTypeItem = (PreviewItem) findViewById(R.id.pi_chargetype);
        payAccountItem = (PreviewItem) findViewById(R.id.pi_payaccount);
        chargeDateItem = (PreviewItem) findViewById(R.id.pi_chargedate);
        chargePeriodItem = (PreviewItem) findViewById(R.id.pi_chargeperiod);
        chargeAmountItem = (PreviewItem) findViewById(R.id.pi_chargeamount);
        recoverButton = (TextView) findViewById(R.id.tv_recover);
        // The only action button on this screen.
        recoverButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleBar = (GTitleBar) findViewById(R.id.title_fund);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "定投详情");
        titleBar.setRightButtonVisibility(View.VISIBLE);
        // Right-hand "历史扣款" button on a transparent background; DetailTerminateHistoryListener
        // receives this activity and handles the tap.
        titleBar.setRightButton(R.color.transparent, "历史扣款", new DetailTerminateHistoryListener(this));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without the intent or its parcel, serialNo and fundCode stay null, yet requestPlanDetail
        // needs a non-null serialNo for its Hashtable.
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
        // Either parseResponse or onError closes this indicator.
        showLoading();
        TextRequest request = new TextRequest(ApiUrls.investmentDetailUrl);//取定投方案详细信息
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("Sno", serialNo);//协议单流水号
        request.body = RequestParams.buildCommonQuery(this, params);
        // This tag must match the case in parseResponse, which ignores any other code.
        request.code = 2211;
        resendRequest(request);
        showLoading();
    }

    @Override
    public void parseResponse(NetworkResponse response) {
        // Closing first covers responses that the checks below discard.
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
                    // An absent "Success" counts as false and leads to a toast of "FirstError",
                    // which is empty if that key is absent too.
                    boolean success = jo.optBoolean("Success");
                    if (success) {
                        // A missing Data object or key throws, so the render message is never
                        // sent. Fields read before the throw keep their values.
                        JSONObject joData = jo.getJSONObject("Data");
                        fundName = joData.getString("FundName");
                        chargeType = joData.getString("Chargetype");
                        payBankName = joData.getString("PayBankName");
                        payBankCard = joData.getString("PayBankCard");
                        periodType = joData.getString("PeriodType");
                        periodName = joData.getString("PeriodName");
                        amount = joData.getString("AmountOrVol");
                        handler.sendEmptyMessage(msgDetailLoaded);
                    } else {
                        DialogUtil2.showToast(this, jo.optString("FirstError"));
                    }
                } catch (JSONException e) {
                    // Sends msgNetworkError carrying the retry text rather than rendering.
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
        cancelLoading();
        super.onError(error, request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back is always reported as handled and delegated to PageBackStack.goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageBackStack.goBack(this);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onFinished() {
        // Pushes this class's name under "back2" onto PageBackStack; onClick calls it after
        // starting the recover screen.
        Bundle b = new Bundle();
        b.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(b);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case msgDetailLoaded:
                fundNameItem.setContent(fundName);
                chargeTypeItem.setContent(chargeType);
                // Account text is bank name and card joined by a bar, so "B" and "1234" give
                // "B|1234".
                payAccountItem.setContent(payBankName + "|" + payBankCard);
                chargeDateItem.setContent(periodName);
                chargePeriodItem.setContent(periodType);
                // Formats the amount with StringUtils.formatDoubleString and appends 元.
                chargeAmountItem.setContent(StringUtils.formatDoubleString(amount) + "元");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        //恢复定投
        if (v.getId() == recoverButton.getId()) {
            // Forwards the fields parsed from the reply plus the intent's serial number and fund
            // code; any field not yet loaded is passed as null.
            Intent recover = new Intent(FundThrowDetailTerminateActivity.this, FundThrowRecoverActivity.class);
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
        }
    }
}
