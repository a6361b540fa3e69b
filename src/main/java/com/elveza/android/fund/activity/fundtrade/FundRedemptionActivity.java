/*
 * Shows the logged-in user's fund holdings in a list and reloads them from the server each time
 * the screen resumes with a valid session. onResume empties the list, sends the request built by
 * requestFundInfo and shows a loading indicator. parseResponse turns the JSON reply into
 * AssetsData items and posts an empty message to a RedemptionHandler, which handles the display
 * updates. A single fundList object is shared by the adapter, the item click listener and the
 * parsing code, so it is only ever cleared and refilled in place. The back key and onFinished both
 * navigate through PageBackStack.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.bean.fundtrade.AssetsData;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @功能描述 基金-持仓
 */
public class FundRedemptionActivity extends BaseActivity2 implements ActionCallback {

    /**
     * Created in initListView, so it is null until initViews has run; onResume calls
     * notifyDataSetChanged on it, which works because onCreate always runs before onResume.
     */
    RedemptionListAdapter adapter;
    /**
     * Raw list of AssetsData items. The same object is handed to the adapter and to the click
     * listener, and this class only clears and appends to it and never reassigns it, so all of
     * them keep seeing the same contents.
     */
    ArrayList fundList = new ArrayList();
    /**
     * Looked up in initViews; showEmptyTip shows it in place of the list and refreshView hides it
     * again.
     */
    private RelativeLayout tipLayout;
    private ListView listView;
    private GTitleBar titleBar;
    
    String mockResponse = "{ \"Data\": { \"FundInfo\": [ " +
            "{ \"TotalFloatProfitAndLossByFund\": 0.03, \"TotalRefTotalMarketValByFund\": 10.03, " +
            "\"BankCode\": \"003\", \"FdProfit\": 0.03, \"ShareId\": 1290809, \"FundCode\": \"660007\", " +
            "\"FundName\": \"农银货币A\", \"BankCardNo\": \"6617\", \"BankName\": \"中国农业银行\", " +
            "\"FundCompany\": \"农银汇理基金\", \"FundCompanyNo\": \"66\", \"FundType\": \"2\", " +
            "\"FundTypeName\": \"货币型\", \"Nav\": 1, \"Date\": \"08-28\", \"DateForOld\": \"/Date(1409155200000)/\", " +
            "\"HoldingShare\": \"10.03\", \"AvailableShare\": \"10.03\", \"RefMarketVal\": \"10.03\", " +
            "\"FloatProfitLoss\": \"0.03\", \"UnAllocatedRevenue\": \"0.00\", \"Method\": true, " +
            "\"MethodReason\": null, \"Annual7D\": 4.11, \"UnitAccrual\": 1.0955 }, " +
            "{ \"TotalFloatProfitAndLossByFund\": 0.03, \"TotalRefTotalMarketValByFund\": 10.03, " +
            "\"BankCode\": \"003\", \"FdProfit\": 0.03, \"ShareId\": 1290809, \"FundCode\": \"660007\", " +
            "\"FundName\": \"农银货币A\", \"BankCardNo\": \"6617\", \"BankName\": \"中国农业银行\", " +
            "\"FundCompany\": \"农银汇理基金\", \"FundCompanyNo\": \"66\", \"FundType\": \"2\", " +
            "\"FundTypeName\": \"货币型\", \"Nav\": 1, \"Date\": \"08-28\", \"DateForOld\": \"/Date(1409155200000)/\", " +
            "\"HoldingShare\": \"10.03\", \"AvailableShare\": \"10.03\", \"RefMarketVal\": \"10.03\", " +
            "\"FloatProfitLoss\": \"0.03\", \"UnAllocatedRevenue\": \"0.00\", \"Method\": true, " +
            "\"MethodReason\": null, \"Annual7D\": 4.11, \"UnitAccrual\": 1.0955 }, " +
            "{ \"TotalFloatProfitAndLossByFund\": 0.03, \"TotalRefTotalMarketValByFund\": 10.03, " +
            "\"BankCode\": \"003\", \"FdProfit\": 0.03, \"ShareId\": 1290809, \"FundCode\": \"660007\", " +
            "\"FundName\": \"农银货币A\", \"BankCardNo\": \"6617\", \"BankName\": \"中国农业银行\", " +
            "\"FundCompany\": \"农银汇理基金\", \"FundCompanyNo\": \"66\", \"FundType\": \"2\", " +
            "\"FundTypeName\": \"货币型\", \"Nav\": 1, \"Date\": \"08-28\", \"DateForOld\": \"/Date(1409155200000)/\", " +
            "\"HoldingShare\": \"10.03\", \"AvailableShare\": \"10.03\", \"RefMarketVal\": \"10.03\", " +
            "\"FloatProfitLoss\": \"0.03\", \"UnAllocatedRevenue\": \"0.00\", \"Method\": false, " +
            "\"MethodReason\": null, \"Annual7D\": 4.11, \"UnitAccrual\": 1.0955 }, " +
            "{ \"TotalFloatProfitAndLossByFund\": 0.03, \"TotalRefTotalMarketValByFund\": 10.03, " +
            "\"BankCode\": \"003\", \"FdProfit\": 0.03, \"ShareId\": 1290809, \"FundCode\": \"660007\", " +
            "\"FundName\": \"农银货币A\", \"BankCardNo\": \"6617\", \"BankName\": \"中国农业银行\", " +
            "\"FundCompany\": \"农银汇理基金\", \"FundCompanyNo\": \"66\", \"FundType\": \"2\", " +
            "\"FundTypeName\": \"货币型\", \"Nav\": 1, \"Date\": \"08-28\", \"DateForOld\": \"/Date(1409155200000)/\", " +
            "\"HoldingShare\": \"10.03\", \"AvailableShare\": \"10.03\", \"RefMarketVal\": \"10.03\", " +
            "\"FloatProfitLoss\": \"0.03\", \"UnAllocatedRevenue\": \"0.00\", \"Method\": true, " +
            "\"MethodReason\": null, \"Annual7D\": 4.11, \"UnitAccrual\": 1.0955 }, " +
            "{ \"TotalFloatProfitAndLossByFund\": 0.03, \"TotalRefTotalMarketValByFund\": 10.03, " +
            "\"BankCode\": \"003\", \"FdProfit\": 0.03, \"ShareId\": 1290809, \"FundCode\": \"660007\", " +
            "\"FundName\": \"农银货币A\", \"BankCardNo\": \"6617\", \"BankName\": \"中国农业银行\", " +
            "\"FundCompany\": \"农银汇理基金\", \"FundCompanyNo\": \"66\", \"FundType\": \"2\", " +
            "\"FundTypeName\": \"货币型\", \"Nav\": 1, \"Date\": \"08-28\", \"DateForOld\": \"/Date(1409155200000)/\", " +
            "\"HoldingShare\": \"10.03\", \"AvailableShare\": \"10.03\", \"RefMarketVal\": \"10.03\", " +
            "\"FloatProfitLoss\": \"0.03\", \"UnAllocatedRevenue\": \"0.00\", \"Method\": true, " +
            "\"MethodReason\": null, \"Annual7D\": 4.11, \"UnitAccrual\": 1.0955 }, " +
            "{ \"TotalFloatProfitAndLossByFund\": 0.03, \"TotalRefTotalMarketValByFund\": 10.03, " +
            "\"BankCode\": \"003\", \"FdProfit\": 0.03, \"ShareId\": 1290809, \"FundCode\": \"660007\", " +
            "\"FundName\": \"农银货币A\", \"BankCardNo\": \"6617\", \"BankName\": \"中国农业银行\", " +
            "\"FundCompany\": \"农银汇理基金\", \"FundCompanyNo\": \"66\", \"FundType\": \"2\", " +
            "\"FundTypeName\": \"货币型\", \"Nav\": 1, \"Date\": \"08-28\", \"DateForOld\": \"/Date(1409155200000)/\", " +
            "\"HoldingShare\": \"10.03\", \"AvailableShare\": \"10.03\", \"RefMarketVal\": \"10.03\", " +
            "\"FloatProfitLoss\": \"0.03\", \"UnAllocatedRevenue\": \"0.00\", \"Method\": true, " +
            "\"MethodReason\": null, \"Annual7D\": 4.11, \"UnitAccrual\": 1.0955 }, " +
            "{ \"TotalFloatProfitAndLossByFund\": 0.03, \"TotalRefTotalMarketValByFund\": 10.03, " +
            "\"BankCode\": \"003\", \"FdProfit\": 0.03, \"ShareId\": 1290809, \"FundCode\": \"660007\", " +
            "\"FundName\": \"农银货币A\", \"BankCardNo\": \"6617\", \"BankName\": \"中国农业银行\", " +
            "\"FundCompany\": \"农银汇理基金\", \"FundCompanyNo\": \"66\", \"FundType\": \"2\", " +
            "\"FundTypeName\": \"货币型\", \"Nav\": 1, \"Date\": \"08-28\", \"DateForOld\": \"/Date(1409155200000)/\", " +
            "\"HoldingShare\": \"10.03\", \"AvailableShare\": \"10.03\", \"RefMarketVal\": \"10.03\", " +
            "\"FloatProfitLoss\": \"0.03\", \"UnAllocatedRevenue\": \"0.00\", \"Method\": true, " +
            "\"MethodReason\": null, \"Annual7D\": 4.11, \"UnitAccrual\": 1.0955 }, " +
            "{ \"TotalFloatProfitAndLossByFund\": 0.03, \"TotalRefTotalMarketValByFund\": 10.03, " +
            "\"BankCode\": \"003\", \"FdProfit\": 0.03, \"ShareId\": 1290809, \"FundCode\": \"660007\", " +
            "\"FundName\": \"农银货币A\", \"BankCardNo\": \"6617\", \"BankName\": \"中国农业银行\", " +
            "\"FundCompany\": \"农银汇理基金\", \"FundCompanyNo\": \"66\", \"FundType\": \"2\", " +
            "\"FundTypeName\": \"货币型\", \"Nav\": 1, \"Date\": \"08-28\", \"DateForOld\": \"/Date(1409155200000)/\", " +
            "\"HoldingShare\": \"10.03\", \"AvailableShare\": \"10.03\", \"RefMarketVal\": \"10.03\", " +
            "\"FloatProfitLoss\": \"0.03\", \"UnAllocatedRevenue\": \"0.00\", \"Method\": true, " +
            "\"MethodReason\": null, \"Annual7D\": 4.11, \"UnitAccrual\": 1.0955 }, " +
            "{ \"TotalFloatProfitAndLossByFund\": 0.03, \"TotalRefTotalMarketValByFund\": 10.03, " +
            "\"BankCode\": \"003\", \"FdProfit\": 0.03, \"ShareId\": 1290809, \"FundCode\": \"660007\", " +
            "\"FundName\": \"农银货币A\", \"BankCardNo\": \"6617\", \"BankName\": \"中国农业银行\", " +
            "\"FundCompany\": \"农银汇理基金\", \"FundCompanyNo\": \"66\", \"FundType\": \"2\", " +
            "\"FundTypeName\": \"货币型\", \"Nav\": 1, \"Date\": \"08-28\", \"DateForOld\": \"/Date(1409155200000)/\", " +
            "\"HoldingShare\": \"10.03\", \"AvailableShare\": \"10.03\", \"RefMarketVal\": \"10.03\", " +
            "\"FloatProfitLoss\": \"0.03\", \"UnAllocatedRevenue\": \"0.00\", \"Method\": true, " +
            "\"MethodReason\": null, \"Annual7D\": 4.11, \"UnitAccrual\": 1.0955 }, " +
            "{ \"TotalFloatProfitAndLossByFund\": 0.03, \"TotalRefTotalMarketValByFund\": 10.03, " +
            "\"BankCode\": \"003\", \"FdProfit\": 0.03, \"ShareId\": 1290809, \"FundCode\": \"660007\", " +
            "\"FundName\": \"农银货币A\", \"BankCardNo\": \"6617\", \"BankName\": \"中国农业银行\", " +
            "\"FundCompany\": \"农银汇理基金\", \"FundCompanyNo\": \"66\", \"FundType\": \"2\", " +
            "\"FundTypeName\": \"货币型\", \"Nav\": 1, \"Date\": \"08-28\", \"DateForOld\": \"/Date(1409155200000)/\", " +
            "\"HoldingShare\": \"10.03\", \"AvailableShare\": \"10.03\", \"RefMarketVal\": \"10.03\", " +
            "\"FloatProfitLoss\": \"0.03\", \"UnAllocatedRevenue\": \"0.00\", \"Method\": true, " +
            "\"MethodReason\": null, \"Annual7D\": 4.11, \"UnitAccrual\": 1.0955 }, " +
            "{ \"TotalFloatProfitAndLossByFund\": 0.03, \"TotalRefTotalMarketValByFund\": 10.03, " +
            "\"BankCode\": \"003\", \"FdProfit\": 0.03, \"ShareId\": 1290809, \"FundCode\": \"660007\", " +
            "\"FundName\": \"农银货币A\", \"BankCardNo\": \"6617\", \"BankName\": \"中国农业银行\", " +
            "\"FundCompany\": \"农银汇理基金\", \"FundCompanyNo\": \"66\", \"FundType\": \"2\", " +
            "\"FundTypeName\": \"货币型\", \"Nav\": 1, \"Date\": \"08-28\", \"DateForOld\": \"/Date(1409155200000)/\", " +
            "\"HoldingShare\": \"10.03\", \"AvailableShare\": \"10.03\", \"RefMarketVal\": \"10.03\", " +
            "\"FloatProfitLoss\": \"0.03\", \"UnAllocatedRevenue\": \"0.00\", \"Method\": true, " +
            "\"MethodReason\": null, \"Annual7D\": 4.11, \"UnitAccrual\": 1.0955 }, " +
            "{ \"TotalFloatProfitAndLossByFund\": 0.03, \"TotalRefTotalMarketValByFund\": 10.03, " +
            "\"BankCode\": \"003\", \"FdProfit\": 0.03, \"ShareId\": 1290809, \"FundCode\": \"660007\", " +
            "\"FundName\": \"农银货币A\", \"BankCardNo\": \"6617\", \"BankName\": \"中国农业银行\", " +
            "\"FundCompany\": \"农银汇理基金\", \"FundCompanyNo\": \"66\", \"FundType\": \"2\", " +
            "\"FundTypeName\": \"货币型\", \"Nav\": 1, \"Date\": \"08-28\", \"DateForOld\": \"/Date(1409155200000)/\", " +
            "\"HoldingShare\": \"10.03\", \"AvailableShare\": \"10.03\", \"RefMarketVal\": \"10.03\", " +
            "\"FloatProfitLoss\": \"0.03\", \"UnAllocatedRevenue\": \"0.00\", \"Method\": false, " +
            "\"MethodReason\": null, \"Annual7D\": 4.11, \"UnitAccrual\": 1.0955 }, " +
            "{ \"TotalFloatProfitAndLossByFund\": 0.03, \"TotalRefTotalMarketValByFund\": 10.03, " +
            "\"BankCode\": \"003\", \"FdProfit\": 0.03, \"ShareId\": 1290809, \"FundCode\": \"660007\", " +
            "\"FundName\": \"农银货币A\", \"BankCardNo\": \"6617\", \"BankName\": \"中国农业银行\", " +
            "\"FundCompany\": \"农银汇理基金\", \"FundCompanyNo\": \"66\", \"FundType\": \"2\", " +
            "\"FundTypeName\": \"货币型\", \"Nav\": 1, \"Date\": \"08-28\", \"DateForOld\": \"/Date(1409155200000)/\", " +
            "\"HoldingShare\": \"10.03\", \"AvailableShare\": \"10.03\", \"RefMarketVal\": \"10.03\", " +
            "\"FloatProfitLoss\": \"0.03\", \"UnAllocatedRevenue\": \"0.00\", \"Method\": true, " +
            "\"MethodReason\": null, \"Annual7D\": 4.11, \"UnitAccrual\": 1.0955 }, " +
            "{ \"TotalFloatProfitAndLossByFund\": 0.03, \"TotalRefTotalMarketValByFund\": 10.03, " +
            "\"BankCode\": \"003\", \"FdProfit\": 0.03, \"ShareId\": 1290809, \"FundCode\": \"660007\", " +
            "\"FundName\": \"农银货币A\", \"BankCardNo\": \"6617\", \"BankName\": \"中国农业银行\", " +
            "\"FundCompany\": \"农银汇理基金\", \"FundCompanyNo\": \"66\", \"FundType\": \"2\", " +
            "\"FundTypeName\": \"货币型\", \"Nav\": 1, \"Date\": \"08-28\", \"DateForOld\": \"/Date(1409155200000)/\", " +
            "\"HoldingShare\": \"10.03\", \"AvailableShare\": \"10.03\", \"RefMarketVal\": \"10.03\", " +
            "\"FloatProfitLoss\": \"0.03\", \"UnAllocatedRevenue\": \"0.00\", \"Method\": true, " +
            "\"MethodReason\": null, \"Annual7D\": 4.11, \"UnitAccrual\": 1.0955 }, " +
            "{ \"TotalFloatProfitAndLossByFund\": 0.03, \"TotalRefTotalMarketValByFund\": 10.03, " +
            "\"BankCode\": \"003\", \"FdProfit\": 0.03, \"ShareId\": 1290809, \"FundCode\": \"660007\", " +
            "\"FundName\": \"农银货币A\", \"BankCardNo\": \"6617\", \"BankName\": \"中国农业银行\", " +
            "\"FundCompany\": \"农银汇理基金\", \"FundCompanyNo\": \"66\", \"FundType\": \"2\", " +
            "\"FundTypeName\": \"货币型\", \"Nav\": 1, \"Date\": \"08-28\", \"DateForOld\": \"/Date(1409155200000)/\", " +
            "\"HoldingShare\": \"10.03\", \"AvailableShare\": \"10.03\", \"RefMarketVal\": \"10.03\", " +
            "\"FloatProfitLoss\": \"0.03\", \"UnAllocatedRevenue\": \"0.00\", \"Method\": false, " +
            "\"MethodReason\": null, \"Annual7D\": 4.11, \"UnitAccrual\": 1.0955 }, " +
            "{ \"TotalFloatProfitAndLossByFund\": 0.03, \"TotalRefTotalMarketValByFund\": 10.03, " +
            "\"BankCode\": \"003\", \"FdProfit\": 0.03, \"ShareId\": 1290809, \"FundCode\": \"660007\", " +
            "\"FundName\": \"农银货币A\", \"BankCardNo\": \"6617\", \"BankName\": \"中国农业银行\", " +
            "\"FundCompany\": \"农银汇理基金\", \"FundCompanyNo\": \"66\", \"FundType\": \"2\", " +
            "\"FundTypeName\": \"货币型\", \"Nav\": 1, \"Date\": \"08-28\", \"DateForOld\": \"/Date(1409155200000)/\", " +
            "\"HoldingShare\": \"10.03\", \"AvailableShare\": \"10.03\", \"RefMarketVal\": \"10.03\", " +
            "\"FloatProfitLoss\": \"0.03\", \"UnAllocatedRevenue\": \"0.00\", \"Method\": false, " +
            "\"MethodReason\": null, \"Annual7D\": 4.11, \"UnitAccrual\": 1.0955 }, " +
            "{ \"TotalFloatProfitAndLossByFund\": 0.03, \"TotalRefTotalMarketValByFund\": 10.03, " +
            "\"BankCode\": \"003\", \"FdProfit\": 0.03, \"ShareId\": 1290809, \"FundCode\": \"660007\", " +
            "\"FundName\": \"农银货币A\", \"BankCardNo\": \"6617\", \"BankName\": \"中国农业银行\", " +
            "\"FundCompany\": \"农银汇理基金\", \"FundCompanyNo\": \"66\", \"FundType\": \"2\", " +
            "\"FundTypeName\": \"货币型\", \"Nav\": 1, \"Date\": \"08-28\", \"DateForOld\": \"/Date(1409155200000)/\", " +
            "\"HoldingShare\": \"10.03\", \"AvailableShare\": \"10.03\", \"RefMarketVal\": \"10.03\", " +
            "\"FloatProfitLoss\": \"0.03\", \"UnAllocatedRevenue\": \"0.00\", \"Method\": true, " +
            "\"MethodReason\": null, \"Annual7D\": 4.11, \"UnitAccrual\": 1.0955 } ], \"FundCount\": 1, " +
            "\"QslcInfo\": [], \"DqlcValue\": 0, \"DqlcBenifit\": 0, \"LcFundInfo\": [] }, " +
            "\"ErrorCode\": 0, \"ErrorMessage\": [], \"FirstError\": null, \"Message\": null, \"DebugError\": null, " +
            "\"Success\": true, \"HasWrongToken\": false }";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because every findViewById call there searches
        // this layout.
        setContentView(R.layout.f_activity_fund_redemption1);
        // initData is called before initViews, so anything added to it runs before any view has
        // been looked up.
        initData();
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads only when checkAndResetSession returns true and the user is logged in;
        // otherwise it keeps whatever it showed before.
        if (SessionUtil.checkAndResetSession(this)) {
            // 已登录时重新请求基金列表
            if (UserSession.getInstance().isHasLogined()) {
                // Emptying the list and telling the adapter at once removes the old rows while the
                // new request is still running, so old holdings are not shown during loading.
                fundList.clear();
                adapter.notifyDataSetChanged();
                requestFundInfo();
                // The indicator shown here is dismissed by cancelLoading at the start of
                // parseResponse, whatever the reply turns out to be.
                showLoading();
            }
        }
    }

    private void initTitleBar() {
        titleBar = (GTitleBar) findViewById(R.id.title_fund_withdrawals);
        // The title bar from the layout is passed to TitleBarHelper together with this page's
        // title text; the number argument is passed on unchanged.
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "卖基金");
    }

    /**
     * Handles a finished request. cancelLoading runs first, so the indicator goes away on every
     * path. A null response leads to showError, while a response that is not a NetworkResponse2,
     * or that has any other type, is ignored without notice.
     */
    @Override
    public void parseResponse(NetworkResponse response) {
        cancelLoading();
        if (response != null) {
            if (response instanceof NetworkResponse2) {
                NetworkResponse2 response2 = ((NetworkResponse2) response);
                // Logs the whole raw reply, including the user's holdings, at debug level.
                AppLogger.debug("response = " + response2.response);
                // 26523 is the same number that requestFundInfo stores in request.code, so the two
                // must be changed together or the reply will fall into the default branch.
                switch (response2.type) {
                    /*
                     * 获取赎回基金列表
	    			 */
                    case 26523:
                        try {
                            JSONObject job = new JSONObject(response2.response);
                            String desc = null;
                            // optBoolean returns false when "Success" is missing or is not a
                            // boolean, so such replies go to the error branch.
                            boolean success = job.optBoolean("Success");
                            if (success) {
                                // The list is cleared here as well as in onResume, so a second
                                // reply to the same request replaces the items instead of adding
                                // duplicates.
                                fundList.clear();
                                // getJSONObject and getJSONArray throw JSONException if Data or
                                // FundInfo is missing. Control then goes to the catch below with
                                // the list already cleared and no notification sent.
                                JSONArray ja = job.getJSONObject("Data").getJSONArray("FundInfo");
                                int length = ja.length();
                                for (int i = 0; i < length; i++) {
                                    // The three bank fields are read with getString, so an item
                                    // that lacks any of them throws and ends the loop. Items added
                                    // before it stay in fundList, but notifyListUpdated is never
                                    // reached. For example, if the third of five items has no
                                    // BankCode, fundList holds two items and no message is posted.
                                    String mBankName = ja.optJSONObject(i).getString(
                                            "BankName");
                                    String mBankCardNo = ja.optJSONObject(i).getString(
                                            "BankCardNo");
                                    String mBankCode = ja.optJSONObject(i).getString(
                                            "BankCode");
                                    AssetsData assetsData = new AssetsData();
                                    // loadFromJson fills the item from its JSON object first. The
                                    // bank fields read above are then set on top, so these are the
                                    // values kept even if loadFromJson had set them too.
                                    assetsData
                                            .loadFromJson(ja
                                                    .getJSONObject(i));
                                    assetsData.setBankName(mBankName);
                                    assetsData.setBankCardNo(mBankCardNo);
                                    assetsData.setBankCode(mBankCode);
                                    fundList.add(assetsData);
                                }
                                // The adapter is not notified here directly; updating the list
                                // after new data is left to the handler.
                                notifyListUpdated();
                            } else {
                                // On failure the message is taken from "desc". getString throws if
                                // that key is missing, and then no warning dialog appears; the
                                // exception is only printed.
                                desc = job.getString("desc");
                                DialogUtil2.showWarning(this, desc);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            // A null response is the only path to showError, and it passes an empty string.
            showError("");
        }

    }

    /**
     * 
     * @功能描述 通过 handler 通知列表数据已更新
     */
    private void notifyListUpdated() {
        // The message carries no data and its what is 0, so it only signals that fundList has
        // changed.
        Message msg = new Message();
        handler.sendMessage(msg);
    }

    @Override
    protected void initViews() {

        // The Paint is used only to measure text, at the pixel size of the named dimension
        // resource.
        Paint p = new Paint();// 用于测量文字宽度
        p.setTextSize(this.getResources().getDimensionPixelSize(
                R.dimen.rankinglistrow_text_size_middle));

        TextView name_code = (TextView) findViewById(R.id.txt_name_code);
        // The name/code column gets the measured width of eight sample characters plus 5 pixels.
        // For example, if each character measures 40 px, the width is 8 × 40 + 5 = 325 px.
        name_code.setWidth((int) p.measureText("长虹长虹长虹长虹") + 5);

        initTitleBar();

        // initListView creates the adapter. It must run during onCreate, because onResume uses the
        // adapter.
        initListView();

        // tipLayout is looked up last, so neither refreshView nor showEmptyTip may run before
        // initViews has finished.
        tipLayout = (RelativeLayout) findViewById(R.id.txt_tip);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.listview_fund_withdrawals);

        // The adapter and the click listener receive the same fundList. The listener is given this
        // activity in two argument positions, and the second one matches the ActionCallback that
        // this class implements.
        adapter = new RedemptionListAdapter(this, fundList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RedemptionItemClickListener(this, fundList, this));
    }

    /**
     * Empty; onCreate still calls it before initViews.
     */
    @Override
    protected void initData() {
    }

    /**
     * Empty and not called from this class; item clicks are wired up in initListView instead.
     */
    @Override
    protected void initListeners() {
    }

    /**
     *
     * @功能描述 基金列表请求
     */
    private void requestFundInfo() {
        // The request goes to UrlConstants.myAssetFundInfoListUrl with the user's Uid as the only
        // parameter this class adds. Hashtable rejects null values, so if getUid returns null, put
        // throws NullPointerException before any request is sent.
        TextRequest request = new TextRequest(UrlConstants.myAssetFundInfoListUrl);
        Hashtable<String, String> mPostDatas;
        mPostDatas = new Hashtable<String, String>();
        mPostDatas.put("Uid", UserSession.getInstance().getUser().getUid(this));

        // buildCommonQuery turns the parameter table into the request body.
        request.body = RequestParams.buildCommonQuery(this, mPostDatas);
        request.code = 26523;
        // The reply is handled in parseResponse under case 26523.
        resendRequest(request);
    }

    /**
     * Shows the list again after a reload; showEmptyTip hides it when the reload found nothing.
     */
    final void refreshView() {
        listView.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.GONE);
    }

    /**
     * Package-private so the handler class in this package can call it.
     */
    final void showEmptyTip() {
        listView.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Field initializers run when the object is constructed, before onCreate, so the handler
     * exists before any request is sent, even though it is declared after the methods that use it.
     */
    private Handler handler = new RedemptionHandler(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // The back key is always consumed by returning true and is routed to PageBackStack.goBack;
        // the superclass never sees it. Every other key gets the superclass handling and its
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageBackStack.goBack(this);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Each call builds a new Bundle holding this class's fully qualified name under the key
     * "back2" and pushes it onto PageBackStack, so repeated calls push one bundle each.
     */
    @Override
    public void onFinished() {
        Bundle bundle = new Bundle();
        // 标记上级页面
        String lastController = this.getClass().getName();
        bundle.putString("back2", lastController);
        PageBackStack.pushBundle(bundle);
    }
}
