/*
 * Loads and shows the details of one recurring investment application. onCreate first obtains
 * handler from HandlerManager, then reads the application serial number from the Detail extra,
 * binds the rows and sends request 2216 for that serial number. parseResponse copies the fields of
 * the returned Data object into string fields and posts msgLoaded. onMessage, run through handler,
 * then writes those strings into the rows. Back goes through PageBackStack.goBack, and onFinished
 * pushes this class name under back2.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.fundtrade.InvestmentApplyDetail;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.PreviewItem;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundThrowQueryDetailApplyActivity extends BaseActivity2 implements View.OnClickListener, MessageCallback,
        ActionCallback
{
    private PreviewItem applyDateItem;// 申请日期
    private PreviewItem applyWorkdayItem;// 申请工作日
    private PreviewItem businTypeItem;// 业务类型
    private PreviewItem fundCodeItem;// 基金代码
    private PreviewItem fundNameItem;// 基金名称
    private PreviewItem chargeTypeItem;// 收费方式
    private PreviewItem payAccountItem;// 付款账户
    private PreviewItem applyAmountItem;// 申购金额
    private PreviewItem statusItem;// 状态
    private PreviewItem remarkItem;// 申购备注
    private GTitleBar titleBar;
    /**
     * detail is used only to take appSheetSerialNo, the single request parameter.
     */
    private InvestmentApplyDetail detail;
    private String appSheetSerialNo;
    /**
     * These response fields are all assigned in parseResponse before msgLoaded is posted, so
     * onMessage reads a complete set.
     */
    private String appTime;
    private String appWorkday;
    private String businType;
    private String fundCodeText;
    private String fundNameText;
    private String chargeTypeText;
    private String bankName;
    private String appAmount;
    private String appState;
    private String remarks;

    /**
     * Declared final with constant initializers, these are compile-time constants and can serve as
     * case labels in onMessage.
     */
    private final int msgLoaded = 1002; // 加载成功
    private final int msgFailed = 1003; // 解析失败
    private CallbackHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fundthrow_query_detail_apply);
        // The handler must exist before the request is sent, because parseResponse posts to it.
        handler = HandlerManager.getInstance().getHandler(this);
        initData();
        initViews();
        // The request is sent after initData so the serial number is set, and after initViews so
        // onMessage has rows to fill.
        requestApplyDetail();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        SessionUtil.checkAndResetSession(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void initViews()
    {
        initTitleBar();
        applyDateItem = (PreviewItem) findViewById(R.id.pi_applydate);
        applyWorkdayItem = (PreviewItem) findViewById(R.id.pi_applyworkday);
        businTypeItem = (PreviewItem) findViewById(R.id.pi_busintype);
        fundCodeItem = (PreviewItem) findViewById(R.id.pi_fundcode);
        fundNameItem = (PreviewItem) findViewById(R.id.pi_fundname);
        chargeTypeItem = (PreviewItem) findViewById(R.id.pi_chargetype);
        payAccountItem = (PreviewItem) findViewById(R.id.pi_payaccount);
        applyAmountItem = (PreviewItem) findViewById(R.id.pi_applyamount);
        statusItem = (PreviewItem) findViewById(R.id.pi_status);
        remarkItem = (PreviewItem) findViewById(R.id.pi_remark);
    }

    private void initTitleBar()
    {
        titleBar = (GTitleBar) findViewById(R.id.title_fund);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "交易详情");
    }

    @Override
    protected void initData()
    {
        Intent intent = this.getIntent();
        if (intent != null)
        {
            // getParcelableExtra returns null when the extra is missing, which leaves
            // appSheetSerialNo null.
            detail = (InvestmentApplyDetail) intent.getParcelableExtra("Detail");
            if (detail != null)
            {
                appSheetSerialNo = detail.appSheetSerialNo;
            }
        }
    }

    @Override
    protected void initListeners()
    {
    }

    /**
     * 请求定投申请详情
     */
    private void requestApplyDetail()
    {
        // showLoading is paired with cancelLoading at the start of parseResponse, which runs for
        // every response, including null.
        showLoading();
        TextRequest request = new TextRequest(UrlConstants.investmentApplyDetailUrl);
        Hashtable<String, String> vars = new Hashtable<String, String>();
        vars.put("AppSheetSerialNo", appSheetSerialNo);
        request.body = RequestParams.buildCommonQuery(this, vars);
        // 2216 is the code parseResponse switches on to recognise this reply.
        request.code = 2216;
        resendRequest(request);
    }

    @Override
    public void parseResponse(NetworkResponse response)
    {
        cancelLoading();
        if (response != null)
        {
            if (response instanceof NetworkResponse2)
            {
                NetworkResponse2 response2 = (NetworkResponse2) response;
                AppLogger.debug("response = " + response2.a);
                switch (response2.b)
                {
                case 2216:
                    try
                    {
                        JSONObject object;
                        object = new JSONObject(response2.a);
                        // optBoolean gives false when Success is missing, which takes the toast
                        // path.
                        boolean Success = object.optBoolean("Success");
                        if (Success)
                        {
                            JSONObject datas = object.getJSONObject("Data");
                            // Each getString throws JSONException on a missing key, so one absent
                            // field stops the remaining assignments and msgLoaded is not sent; the
                            // key names must match the reply exactly.
                            appTime = datas.getString("AppTime");
                            appWorkday = datas.getString("AppWordDay");
                            businType = datas.getString("BusinType");
                            fundCodeText = datas.getString("FundCode");
                            fundNameText = datas.getString("FundName");
                            chargeTypeText = datas.getString("ChargeType");
                            bankName = datas.getString("ReletiveBank");
                            appAmount = datas.getString("AppAmount");
                            appState = datas.getString("AppState");
                            remarks = datas.getString("Remarks");
                            // The rows are filled in onMessage through the handler, not here.
                            handler.sendEmptyMessage(msgLoaded);
                        }
                        else
                        {
                            // A failed reply shows the server's FirstError text as a toast and
                            // leaves the rows as they were.
                            DialogUtil2.showToast(this, object.optString("FirstError"));
                        }
                    }
                    catch (JSONException e)
                    {
                        // A parse failure posts msgFailed with a retry text in obj.
                        Message msg = handler.obtainMessage();
                        msg.what = msgFailed;
                        msg.obj = "网络不给力,请稍后重试";
                        handler.sendMessage(msg);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
            // Back is consumed and handed to PageBackStack.goBack instead of the default finish.
            PageBackStack.goBack(this);
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onFinished()
    {
        // The bundle records this activity's class name under back2 for PageBackStack.
        Bundle sbundle = new Bundle();
        sbundle.putString("back2", getClass().getName());
        PageBackStack.pushBundle(sbundle);
    }

    @Override
    public void onMessage(Message msg)
    {
        // Only msgLoaded updates the rows; every other code falls to default.
        switch (msg.what)
        {
        case msgLoaded:
            applyDateItem.setContent(appTime);
            applyWorkdayItem.setContent(appWorkday);
            businTypeItem.setContent(businType);
            fundCodeItem.setContent(fundCodeText);
            fundNameItem.setContent(fundNameText);
            chargeTypeItem.setContent(chargeTypeText);
            payAccountItem.setContent(bankName);
            // The amount string passes through StringUtils.formatDoubleString and gets the yuan
            // sign appended.
            applyAmountItem.setContent(StringUtils.formatDoubleString(appAmount) + "元");
            statusItem.setContent(appState);
            remarkItem.setContent(remarks);
            break;
        default:
            break;
        }

    }
}
