/*
 * Lists a customer's fixed-term fund holdings for withdrawal and, in a second load mode, the
 * customer's appointment plans. onResume or the title bar's second right button picks one of two
 * queries by loadMode. Each query is stored in request and tagged with a code, and parseResponse
 * routes the reply by that code. Code 10092 replies are parsed into FundAssetsDetail groups and
 * posted to the handler as message 998. Code 15017 replies become ReservationItem rows that reach
 * the list through runnables on the UI thread. The back key and onFinished go through
 * PageBackStack.
 */
package com.elveza.android.fund.activity.fixed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elveza.android.fund.activity.fundtrade.util.FixedFundList;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.fundtrade.FixedFundHoldData;
import com.elveza.android.fund.bean.fundtrade.FundAssetsDetail;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取款
 */
public class FundFixedFundSellAndAppointActivity extends BaseActivity2 implements RightSecondClickable, ActionCallback {
    ReservationAdapter adapter;
    ListView listView;
    RelativeLayout emptyView;

    private GTitleBar titleBar;
    /**
     * onResume treats any non-zero value as appointment mode, while onRightSecondClick reloads
     * only for 0 or 1.
     */
    int loadMode;// 页面加载方式:0为原加载方式;1为获取新令牌后加载方式

    FixedFundList fundList;

    /**
     * Holds the most recent query, which onRequest compares against, so each new load replaces the
     * request that is accepted.
     */
    private Request request;

    /**
     * Sent as PageSize with Index taken from pageIndex, which starts at 1, so the appointment list
     * is asked for in one page.
     */
    private final int allPageSize = 65535;// 请求预约列表传入的大容量

    public static String lastFundCode = null;
    public static int defaultIndex = -999;
    private final int sellSuccessCode = 998;// 定活宝赎回列表显示
    private final int emptyCode = 997;// 预约列表显示空白信息
    int pageIndex = 1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new SellAndAppointHandler(this);

    ArrayList fixedFunds = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixedfund_sell_and_appoint);
        // initData runs before initViews but does nothing here, so only the views are set up.
        initData();
        initViews();
    }

    /**
     * 加载预约列表
     */
    final void loadAppointments() {
        // Sends the appointment-list query. Its reply is parsed under
        // code 15017.
        TextRequest r = new TextRequest(UrlConstants.appointmentListUrl);
        r.code = 15017;
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("CustomerNo", UserSession.getInstance().getUser().getCustNo(this));
        params.put("Index", pageIndex + "");
        params.put("PageSize", allPageSize + "");
        r.body = RequestParams.buildCommonQuery(this, params);
        // Stored before sending so that onRequest accepts this request's reply.
        request = r;
        resendRequest(r);
        showLoading();
    }

    /**
     * Queries the fixed-term shares grouped by fund: page 1 with up to 10000 entries, tagged 10092
     * so that parseResponse hands the reply to parseFixedFunds.
     */
    private void loadFixedFunds() {
        TextRequest r = new TextRequest(UrlConstants.fixBagSharesByFundUrl);
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("Index", "1");
        params.put("PageSize", "10000");
        params.put("CustomerNo", UserSession.getInstance().getUser().getCustNo(this));
        r.body = RequestParams.buildCommonQuery(this, params);
        r.code = 10092;
        request = r;
        resendRequest(r);
        showLoading();
    }

    @Override
    public void initViews() {
        fundList = (FixedFundList) findViewById(R.id.my_assets_data);
        titleBar = (GTitleBar) findViewById(R.id.title_myAssets);
        emptyView = (RelativeLayout) findViewById(R.id.textView_noFund);
        listView = (ListView) findViewById(R.id.pullableList);
        adapter = new ReservationAdapter(this);
        listView.setAdapter(adapter);

        TitleBarHelper.setupTitleBar(this, titleBar, 88, "取款（卖基金）");

        titleBar.initNavigateBar();
        titleBar.setOnNavigateClickedListener(new FixedFundSellTabChangeListener(this));

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // When checkAndResetSession returns false, no query is sent and the screen keeps what it
        // shows.
        boolean needLogin = SessionUtil.checkAndResetSession(this);
        if (!needLogin) {
            return;
        }
        // Loads only for a logged-in user. loadMode 0, the field's default, loads fixed funds, and
        // any other value loads appointments.
        if (UserSession.getInstance().isHasLogined()) {
            if (loadMode == 0) {
                loadFixedFunds();
            } else {
                loadAppointments();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Wraps the code and payload in a new Message for handler. In this class only sellSuccessCode
     * is posted.
     */
    private void postMessage(int what, Object message) {
        Message m = new Message();
        m.what = what;
        m.obj = message;
        handler.sendMessage(m);
    }

    @Override
    public void parseResponse(NetworkResponse nr) throws JSONException {

        // Every non-null reply cancels the loading indicator first. A null reply cancels it and
        // calls showError.
        if (nr != null) {
            cancelLoading();
            if (nr instanceof NetworkResponse2) {
                NetworkResponse2 nr2 = (NetworkResponse2) nr;
                // Routes by the code set on the request: 10092 comes from loadFixedFunds, 15017
                // from loadAppointments, and other codes are ignored.
                switch (nr2.code) {
                    case 10092:
                        // JSON errors in this branch are caught and printed, so neither a dialog
                        // nor a message follows them. In the 15017 branch they propagate out of
                        // parseResponse.
                        try {
                            final JSONObject result = new JSONObject(nr2.content);
                            Logger2.warn("我的资产>>>>>>>>", nr2.content);
                            boolean b = result.getBoolean("Success");
                            if (b) {
                                final JSONObject data = result.getJSONObject("Data");
                                ReservationListHolder reservationList = new ReservationListHolder(this);
                                // 解析数据
                                reservationList.items = parseFixedFunds(data);
                                // The holder is posted either way: items is null if parsing
                                // failed, and an empty list when FixBagSharesGroupByFunds is
                                // absent.
                                postMessage(sellSuccessCode, reservationList);

                            } else {// 取款失败
                                // If FirstError is missing, getString throws, the exception is
                                // caught below, and no warning is shown.
                                String failer = result.getString("FirstError");
                                DialogUtil2.showWarning(this, failer);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 15017:
                        Logger2.debug(nr2.content);

                        JSONObject json = new JSONObject(nr2.content);
                        cancelLoading();
                        // Only a false result from handleError goes on to read Data.
                        if (!RequestParams.handleError(loadingHelper, json)) {
                            JSONObject data = json.getJSONObject("Data");
                            // A zero total clears the list and returns before AppointmentPlans is
                            // read, so that key may be absent then. For example, TotalCount 3 with
                            // three plans yields three ReservationItem rows.
                            if (data.getInt("TotalCount") == 0) {
                                runOnUiThread(new ClearListRunnable(this));
                                return;
                            }

                            JSONArray reservations = data.getJSONArray("AppointmentPlans");
                            ArrayList<ReservationItem> reservationItems = new ArrayList<ReservationItem>();
                            JSONObject tempJsonObject = null;
                            for (int i = 0; i < reservations.length(); i++) {
                                tempJsonObject = reservations.getJSONObject(i);
                                ReservationItem item = new ReservationItem(this, tempJsonObject);
                                reservationItems.add(item);
                            }
                            // The rows are handed to the UI thread through runOnUiThread rather
                            // than applied here.
                            runOnUiThread(new UpdateListRunnable(this, reservationItems));

                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            cancelLoading();
            showError("");
        }
    }

    /**
     * Builds one FundAssetsDetail per fund group, each carrying its shares. A missing group array gives an
     * empty list. A malformed field anywhere gives null, never a partial list.
     */
    private ArrayList parseFixedFunds(final JSONObject data) {
        ArrayList items = new ArrayList();
        try {
            JSONArray fixBagSharesGroupByFunds = data.optJSONArray("FixBagSharesGroupByFunds");
            if (fixBagSharesGroupByFunds == null) {
                fixBagSharesGroupByFunds = new JSONArray();
            }
            for (int i = 0; i < fixBagSharesGroupByFunds.length(); i++) {
                FundAssetsDetail tagFixBagSharesGroupByFunds = new FundAssetsDetail();
                // Group keys go into setters with other names: FundName via setDate, MinSh via
                // setReturnRate, MinHold via setStatusText and TotalVol via setHoldingAmount. The
                // detail screen reads them back through the matching getters.
                tagFixBagSharesGroupByFunds.setDate(fixBagSharesGroupByFunds.getJSONObject(i).getString("FundName"));
                tagFixBagSharesGroupByFunds.setFundCode(fixBagSharesGroupByFunds.getJSONObject(i).getString("FundCode"));
                tagFixBagSharesGroupByFunds.setHoldingAmount(fixBagSharesGroupByFunds.getJSONObject(i).getString("TotalVol"));
                tagFixBagSharesGroupByFunds.setTradeType(fixBagSharesGroupByFunds.getJSONObject(i).getString("UnitAccrual"));
                tagFixBagSharesGroupByFunds.setFundNav(fixBagSharesGroupByFunds.getJSONObject(i).getString("Navdate"));
                tagFixBagSharesGroupByFunds.setProfit(fixBagSharesGroupByFunds.getJSONObject(i).getString("Annual7D"));
                tagFixBagSharesGroupByFunds.setReturnRate(fixBagSharesGroupByFunds.getJSONObject(i).getString("MinSh"));
                tagFixBagSharesGroupByFunds.setStatusText(fixBagSharesGroupByFunds.getJSONObject(i).getString("MinHold"));
                tagFixBagSharesGroupByFunds.setFundDisplayName(fixBagSharesGroupByFunds.getJSONObject(i).getString("FundTypeName"));
                tagFixBagSharesGroupByFunds.setMarketValue(fixBagSharesGroupByFunds.getJSONObject(i).getString("TotalProfit"));

                ArrayList arrayList = new ArrayList();
                JSONArray shares = fixBagSharesGroupByFunds.optJSONObject(i).getJSONArray("Shares");
                if (shares == null) {
                    shares = new JSONArray();
                }
                for (int j = 0; j < shares.length(); j++) {
                    FixedFundHoldData fundData = new FixedFundHoldData();

                    // Share keys also land in setters with other names: FundCode in setTradeType,
                    // AvailVol in setFundCode, NextExpiredDate in setProfit and DrawAccountDate in
                    // setMarketValue.
                    fundData.setTradeType(shares.getJSONObject(j).getString("FundCode"));
                    fundData.setFundName(shares.getJSONObject(j).getString("FundName"));
                    fundData.setFundCode(shares.getJSONObject(j).getString("AvailVol"));
                    fundData.setHoldingAmount(shares.getJSONObject(j).getString("TotalVol"));
                    fundData.setDateRange(shares.getJSONObject(j).getString("ExpireField"));
                    fundData.setColorType(shares.getJSONObject(j).getString("StateColor"));
                    fundData.setProfit(shares.getJSONObject(j).getString("NextExpiredDate"));
                    fundData.setMarketValue(shares.getJSONObject(j).getString("DrawAccountDate"));
                    // Each share keeps a reference to its group, so the detail screen can read the
                    // group's fund code and name from a single row.
                    fundData.setHoldData(tagFixBagSharesGroupByFunds);
                    arrayList.add(fundData);
                }
                tagFixBagSharesGroupByFunds.setDetailList(arrayList);
                items.add(tagFixBagSharesGroupByFunds);
            }
        } catch (JSONException e) {
            items = null;
            e.printStackTrace();
        }
        return items;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through PageBackStack and is consumed. Other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageBackStack.goBack(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onFinished() {
        // When the action callback finishes, pushes this class's name under back2 onto
        // PageBackStack.
        Bundle extras = new Bundle();
        extras.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(extras);
    }

    @Override
    public void onRightSecondClick() {
        // Unlike onResume, this skips the login check, and a mode other than 0 or 1 reloads
        // nothing.
        if (loadMode == 0) {
            loadFixedFunds();
        } else if (loadMode == 1) {
            loadAppointments();
        }
    }

    @Override
    public boolean onRequest(Request arg0) {
        // Accepts only the request that a load method stored last, compared with equals.
        return arg0.equals(request);
    }
}
