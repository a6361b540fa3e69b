/*
 * Shows the confirmed details of one fund investment transaction. onCreate takes the transaction's
 * serial number from the InvestmentConfirmDetail parcel in the launching intent, binds the
 * PreviewItem rows, and then posts a query tagged with request code 2217. parseResponse copies the
 * reply's Data fields into the string fields and posts msgLoadSuccess to the handler, and
 * onMessage writes those strings into the rows. The order in onCreate matters: serialNo must be
 * set before the request is built, and the rows must be bound before a success message can be
 * handled.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.fundtrade.InvestmentConfirmDetail;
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
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundThrowQueryDetailConfirmActivity extends BaseActivity2 implements View.OnClickListener, MessageCallback, ActionCallback {

    /**
     * Parcel read from the "Detail" extra; only its appSheetSerialNo is used, as the key of the
     * query.
     */
    private InvestmentConfirmDetail detail;

    /**
     * These strings hold raw values from the reply's Data object between parseResponse and
     * onMessage, which copies them into the rows.
     */
    private String transactionDate;
    private String busiType;
    private String fundCode;
    private String fundName;
    private String chargeType;
    private String reletiveBank;
    private String cfmAmount;
    private String charge;
    private String nav;
    private String cfmVol;
    private String cfmState;
    private String remarks;

    /**
     * Message "what" codes posted to handler; onMessage switches on them.
     */
    private final int msgLoadSuccess = 1002;
    private final int msgLoadFailed = 1003;
    /**
     * Obtained from HandlerManager with this activity as the MessageCallback, so messages posted
     * here reach onMessage.
     */
    private CallbackHandler handler;

    private PreviewItem confirmDateItem;
    private PreviewItem busiTypeItem;
    private PreviewItem fundCodeItem;
    private PreviewItem fundNameItem;
    private PreviewItem chargeTypeItem;
    private PreviewItem payAccountItem;
    private PreviewItem payAmountItem;
    private PreviewItem chargeItem;
    private PreviewItem confirmNavItem;
    private PreviewItem confirmVolItem;
    private PreviewItem statusItem;
    private PreviewItem remarkItem;
    private GTitleBar titleBar;
    private String serialNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fundthrow_query_detail_confirm);
        // Must be created before requestConfirmDetail, because the response path posts its results
        // to this handler.
        handler = HandlerManager.getInstance().getHandler(this);
        initData();
        initViews();
        // Runs after initData, so the query carries the serial number taken from the intent.
        requestConfirmDetail();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session is re-checked on every return to the foreground, not only on first display.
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

        confirmDateItem = (PreviewItem) findViewById(R.id.pi_confirmdate);
        busiTypeItem = (PreviewItem) findViewById(R.id.pi_busintype);
        fundCodeItem = (PreviewItem) findViewById(R.id.pi_fundcode);
        fundNameItem = (PreviewItem) findViewById(R.id.pi_fundname);
        chargeTypeItem = (PreviewItem) findViewById(R.id.pi_chargetype);
        chargeItem = (PreviewItem) findViewById(R.id.pi_charge);
        confirmNavItem = (PreviewItem) findViewById(R.id.pi_confirmNav);
        confirmVolItem = (PreviewItem) findViewById(R.id.pi_confirmVol);
        payAccountItem = (PreviewItem) findViewById(R.id.pi_payaccount);
        payAmountItem = (PreviewItem) findViewById(R.id.pi_payamount);
        statusItem = (PreviewItem) findViewById(R.id.pi_status);
        remarkItem = (PreviewItem) findViewById(R.id.pi_remark);
    }

    private void initTitleBar() {
        titleBar = (GTitleBar) findViewById(R.id.title_fund);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "交易详情");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        if (intent != null) {

            // If the intent has no "Detail" parcel, detail stays null and serialNo is never
            // assigned.
            detail = intent.getParcelableExtra("Detail");
            if (detail != null) {

                serialNo = detail.appSheetSerialNo;
            }
        }

    }

    @Override
    protected void initListeners() {
    }

    private void requestConfirmDetail() {
        showLoading();
        // The serial number goes in under "AppSheetSerialNo", wrapped by
        // RequestParams.buildCommonQuery into the request body.
        TextRequest request = new TextRequest(UrlConstants.investmentCfmsDetailUrl);
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put("AppSheetSerialNo", serialNo);
        request.body = RequestParams.buildCommonQuery(this, hashtable);
        // This code tags the request so that parseResponse can match its reply in the switch
        // below.
        request.code = 2217;
        resendRequest(request);
    }

    @Override
    public void parseResponse(NetworkResponse response) {
        // The loading indicator is dismissed for every response, including null ones and replies
        // with other codes.
        cancelLoading();
        // Only NetworkResponse2 carries the code and body read below; any other response type is
        // ignored.
        if (response != null && response instanceof NetworkResponse2) {
            NetworkResponse2 r = (NetworkResponse2) response;
            Logger2.debug("response = " + r.body);
            switch (r.code) {

                case 2217:

                    try {
                        JSONObject json = new JSONObject(r.body);
                        // optBoolean returns false when "Success" is missing or not a boolean, so
                        // such replies take the toast branch.
                        if (json.optBoolean("Success")) {

                            JSONObject data = json.getJSONObject("Data");

                            // getString throws JSONException on any missing key; the fields set
                            // before it keep their new values, but msgLoadSuccess is not posted,
                            // so the rows stay unchanged.
                            transactionDate = data.getString("TransactionCfmDate");
                            busiType = data.getString("BusinType");
                            fundCode = data.getString("FundCode");
                            fundName = data.getString("FundName");
                            chargeType = data.getString("ChargeType");
                            reletiveBank = data.getString("ReletiveBank");
                            cfmAmount = data.getString("CfmAmount");
                            charge = data.getString("Charge");
                            nav = data.getString("Nav");
                            cfmVol = data.getString("CfmVol");
                            cfmState = data.getString("CfmState");
                            remarks = data.getString("Remarks");

                            handler.sendEmptyMessage(msgLoadSuccess);
                        } else {
                            // optString yields an empty string when "FirstError" is absent, so the
                            // toast may be blank.
                            DialogUtil2.showToast(this, json.optString("FirstError"));
                        }
                    } catch (JSONException e) {
                        // A malformed body or missing key ends here: msgLoadFailed is posted with
                        // a retry prompt as the message object.
                        Message message = handler.obtainMessage();
                        message.what = msgLoadFailed;
                        message.obj = "网络不给力,请稍后重试";
                        handler.sendMessage(message);
                    }

                    break;

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is routed through PageBackStack instead of the default finish, and
                // returning true consumes the key.
                PageBackStack.goBack(this);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinished() {
        // Records this class's name under "back2" on PageBackStack, so the back stack knows which
        // page was left.
        Bundle bundle = new Bundle();
        bundle.putString("back2", getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    @Override
    public void onMessage(Message msg) {

        switch (msg.what) {
            case msgLoadSuccess:
                // Views are updated here from the handler message, not inside parseResponse.
                confirmDateItem.setContent(transactionDate);
                busiTypeItem.setContent(busiType);
                fundCodeItem.setContent(fundCode);
                fundNameItem.setContent(fundName);
                chargeTypeItem.setContent(chargeType);
                payAccountItem.setContent(reletiveBank);
                payAmountItem.setContent(cfmAmount);
                chargeItem.setContent(charge);
                // The unit suffix is appended as-is, e.g. nav "1.2345" shows as "1.2345元".
                confirmNavItem.setContent(nav + "元");
                // The volume goes through StringUtils.formatDoubleString before the share suffix
                // is added.
                confirmVolItem.setContent(StringUtils.formatDoubleString(cfmVol) + "份");
                statusItem.setContent(cfmState);
                remarkItem.setContent(remarks);
                break;
        }
    }

    @Override
    public void onClick(View view) {

    }

}
