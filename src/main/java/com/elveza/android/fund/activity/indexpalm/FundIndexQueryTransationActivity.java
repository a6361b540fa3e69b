/*
 * Shows a customer's index-bundle transactions in three tabbed tables: applications, confirmations
 * and dividends. Choosing a tab sets currentType, hides the other tables, clears that tab's paging
 * state and rows, then calls queryPage. queryPage sends a paged request of 20 rows tagged with a
 * numeric code: 10035, 10036 or 10037. parseResponse drops any reply whose code differs from
 * currentType, so late replies for a tab the user has left are ignored. Otherwise it parses the
 * JSON into that tab's PagingBean and passes the code to the handler. The shared period field, set
 * by each parser, supplies the footer and empty-view text.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.TradeQueryRequestAdapter;
import com.elveza.android.fund.activity.fundtrade.util.TradeQueryRequestData;
import com.elveza.android.fund.activity.fundtrade.util.TradeQueryConfirmAdapter;
import com.elveza.android.fund.activity.fundtrade.util.TradeQueryConfirmData;
import com.elveza.android.fund.activity.fundtrade.util.TradeQueryBonusAdapter;
import com.elveza.android.fund.activity.fundtrade.util.TradeQueryFundBonusData;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.PagingBean;
import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.NavigateBarNoAnim;
import com.elveza.android.fund.ui.NavigateClickListener;
import com.elveza.android.fund.ui.table.TableView;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundIndexQueryTransationActivity extends BaseActivity2 implements ActionCallback {
    private final String TAG = "AAA";
    /**
     * Labels for the navigation bar, in tab order: apply, confirm, dividend. initNavBar sets the
     * button count to 3 to match this array's length.
     */
    private static String[] TAB_NAMES = new String[] { "交易申请", "交易确认", "基金分红" };
    private GTitleBar titleBar;
    private NavigateBarNoAnim navBar;
    TableView applyTable, cfmTable, dividendTable;
    PagingBean applyList = new PagingBean();
    List applyItems = new ArrayList();
    private TradeQueryRequestAdapter applyAdapter;
    int lastIndex = -1;

    PagingBean cfmList = new PagingBean();
    List cfmItems = new ArrayList();
    private TradeQueryConfirmAdapter cfmAdapter;

    PagingBean dividendList = new PagingBean();
    List dividendItems = new ArrayList();
    private TradeQueryBonusAdapter dividendAdapter;

    /**
     * The code of the tab whose responses are accepted. Each show*Tab method sets it before
     * requesting, and parseResponse compares it against response.code.
     */
    private short currentType = 10035;// 10035申请,10036确认,10037分红

    private RelativeLayout emptyLayout;
    private TextView noDataTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fund_index_query_transation);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the session on every resume, not just on creation, so returning from the
        // background goes through the same check.
        SessionUtil.checkAndResetSession(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the loading indicator when the activity pauses, so it does not stay up while the
        // activity is in the background.
        cancelLoading();
    }

    private void initTitleBar() {
        titleBar = (GTitleBar) findViewById(R.id.TitleBar);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "交易查询");
    }

    private void initNavBar() {
        navBar = (NavigateBarNoAnim) findViewById(R.id.navbar);
        navBar.setButtonCount(3);
        navBar.setButtonText(TAB_NAMES);
        navBar.setOnNavigateClickedListener(tabListener);
    }

    @Override
    protected void initViews() {
        initTitleBar();
        initNavBar();
        initApplyTable();
        initCfmTable();
        initDividendTable();

        emptyLayout = (RelativeLayout) findViewById(R.id.txt_tip);
        noDataTips = (TextView) findViewById(R.id.no_data_tips);
    }

    private void initDividendTable() {
        dividendTable = (TableView) findViewById(R.id.tableview3);

        // The left column width is the pixel width of a fixed nine-character sample at the row
        // text size, plus 5 px. The three init methods use the same sample and size, so all tables
        // share one left column width.
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
        dividendTable.setLeftPartWidth((int) paint.measureText("长虹长虹长虹长虹虹") + 5);
        dividendTable.setLeftHeader(R.layout.left_sortheader_tradequery);
        dividendTable.setRightHeader(R.layout.right_sortheader_tradequery);
        dividendTable.setCacheDataCount(dividendList.getCacheDataCount());
        dividendTable.setOnReachEndListener(new QueryTransactionPagingListenerQ(this));
        // Posted so it runs after the table has been laid out. Only the dividend table gets this
        // column-width runnable.
        dividendTable.post(new QueryTransactionColumnWidthRunnable(this));
        dividendAdapter = new TradeQueryBonusAdapter(this, null, dividendItems);
        dividendTable.setTableAdapter(dividendAdapter);
    }

    private void initApplyTable() {
        applyTable = (TableView) findViewById(R.id.tableview1);

        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
        applyTable.setLeftPartWidth((int) paint.measureText("长虹长虹长虹长虹虹") + 5);
        applyTable.setLeftHeader(R.layout.left_sortheader_tradequery);
        applyTable.setRightHeader(R.layout.right_sortheader_tradequery1);
        applyTable.setCacheDataCount(applyList.getCacheDataCount());
        // Only the apply table's paging state is reset during initialisation. The other two are
        // reset when their tab is shown.
        applyList.reset();
        applyTable.setOnReachEndListener(new QueryTransactionPagingListenerI(this));
        applyAdapter = new TradeQueryRequestAdapter(this, null, applyItems);
        applyTable.setTableAdapter(applyAdapter);
    }

    private void initCfmTable() {
        cfmTable = (TableView) findViewById(R.id.tableview2);
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
        cfmTable.setLeftPartWidth((int) paint.measureText("长虹长虹长虹长虹虹") + 5);
        cfmTable.setLeftHeader(R.layout.left_sortheader_tradequery);
        cfmTable.setRightHeader(R.layout.right_sortheader_tradequery2);
        cfmTable.setCacheDataCount(cfmList.getCacheDataCount());
        cfmTable.setOnReachEndListener(new QueryTransactionPagingListenerM(this));
        cfmAdapter = new TradeQueryConfirmAdapter(this, null, cfmItems);
        cfmTable.setTableAdapter(cfmAdapter);
    }

    /**
     * Created in a field initialiser, so it already exists when initNavBar registers it during
     * onCreate.
     */
    NavigateClickListener tabListener = new RedeemTypeSelectListener(this);

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
    }

    /**
     * The steps run in order. Paging state and rows are cleared, and setData runs with the empty
     * list, so the table shows no leftover rows during the request. Both progress bars stay hidden
     * until a footer refresh turns them back on.
     */
    void showApplyTab() {
        currentType = 10035;
        cfmTable.setVisibility(View.GONE);
        dividendTable.setVisibility(View.GONE);
        applyTable.setVisibility(View.VISIBLE);
        applyList.reset();
        applyItems.clear();
        applyTable.setData(false, null, applyItems);
        applyTable.setTopProgressBarVisibility(View.GONE);
        applyTable.setBottomProgressBarVisibility(View.GONE);
        requestApplyList();
    }

    void showCfmTab() {
        currentType = 10036;
        applyTable.setVisibility(View.GONE);
        dividendTable.setVisibility(View.GONE);
        cfmTable.setVisibility(View.VISIBLE);
        cfmList.reset();
        cfmItems.clear();
        cfmTable.setData(false, null, cfmItems);
        cfmTable.setTopProgressBarVisibility(View.GONE);
        cfmTable.setBottomProgressBarVisibility(View.GONE);
        requestCfmList();
    }

    void showDividendTab() {
        currentType = 10037;
        applyTable.setVisibility(View.GONE);
        cfmTable.setVisibility(View.GONE);
        dividendTable.setVisibility(View.VISIBLE);
        dividendList.reset();
        dividendItems.clear();
        dividendTable.setData(false, null, dividendItems);
        dividendTable.setTopProgressBarVisibility(View.GONE);
        dividendTable.setBottomProgressBarVisibility(View.GONE);
        requestDividendList();
    }

    /**
     * Each request method pairs a QueryType with a code: "1" with 10035, "2" with 10036, "3" with
     * 10037. The code must equal the currentType set by the matching show method, or parseResponse
     * drops the reply.
     */
    void requestApplyList() {
        queryPage(applyList, "1", (short) 10035);
    }

    void requestCfmList() {
        queryPage(cfmList, "2", (short) 10036);
    }

    void requestDividendList() {
        queryPage(dividendList, "3", (short) 10037);
    }

    /**
     * Reads the page index from the given PagingBean and sends one request for that page. A user
     * must be available, either saved in preferences or held by the session singleton. If both are
     * null, user.getUid throws a NullPointerException.
     */
    protected void queryPage(PagingBean pagingDate, String applyType, short qqid) {
        int index = pagingDate.getIndex();

        UserInfo user = null;
        if (UserSession.loadUser(preferences) != null) {
            user = UserSession.loadUser(preferences);
        } else {
            user = UserSession.getInstance().getUser();
        }

        // The loading indicator is shown only while this bean's flag is clear, so later page loads
        // on the same bean do not show it again.
        if (!pagingDate.isLoadingShown()) {
            showLoading();
            pagingDate.setLoadingShown(true);
        }

        final TextRequest request = new TextRequest(ApiUrls.fillParams(ApiUrls.indexBagBusinQueryUrl, null));
        request.setModuleId(0);
        // The timeout is 70000 ms, or 70 seconds.
        request.setTimeout(70000L);

        Hashtable params = new Hashtable();
        params.put("CustomerNo", user.getUid(this));
        params.put("Index", index + "");
        // Page size 20 matches the count of 20 used by the parsers and in the footer arithmetic.
        params.put("PageSize", "20");
        params.put("QueryType", applyType);
        params.put("Uid", user.getUid(this));

        // The code goes out with the request and comes back on the response, and parseResponse
        // uses it to pick a parser.
        request.code = qqid;
        request.body = RequestParams.buildCommonQuery(this, params);
        // There is one request slot. Each new query replaces the previous one under
        // REQUEST_ID_LIST, so onRequest only recognises the latest request.
        this.requests.put(REQUEST_ID_LIST, request);
        resendRequest(request);
    }

    @Override
    public void parseResponse(NetworkResponse responseB) {
        // A null response is ignored, so no parsing happens and no handler message is sent.
        if (responseB == null) {
            return;
        }
        NetworkResponse2 response = (NetworkResponse2) responseB;
        String responseC = response.content;
        AppLogger.info(TAG, responseC);
        // A reply is processed only if its code matches the visible tab. For example, with
        // currentType 10036, a late 10035 reply is discarded.
        if (response.code == currentType) {
            switch (response.code) {
            case 10035:
                // Each parser fills the bean it is given and returns that same bean, so the
                // reassignment keeps the same object. Clearing first means only the rows from this
                // page are kept.
                applyList.clear();
                applyList = parseApplyList(responseC, applyList);
                break;

            case 10036:
                cfmList.clear();
                cfmList = parseCfmList(responseC, cfmList);
                break;
            case 10037:
                dividendList.clear();
                dividendList = parseDividendList(responseC, dividendList);
                break;
            }
            // The handler gets the response code as its message, so later UI updates know which
            // tab the data belongs to.
            handler.sendEmptyMessage(response.code);
        }
    }

    /**
     * Set by whichever parser ran last. The footer tips and the empty-view text use it.
     */
    String period;

    /**
     * Expects a "Data" object holding "Period", the list array and a total count. A missing
     * "Data", list or count makes the get* calls throw; the exception is caught and the bean is
     * returned with whatever rows were added before the failure. Missing item fields become ""
     * through optString, and a missing IsProcessing becomes false.
     */
    private PagingBean parseApplyList(String responseC, PagingBean applyPage) {
        if (responseC != null) {

            try {

                final JSONObject all = new JSONObject(responseC);
                JSONObject Data = all.getJSONObject("Data");
                period = Data.optString("Period");

                JSONArray body = Data.getJSONArray("IndexBagBusinApplyList");
                int totalCount = Data.getInt("IndexBagBusinApplyCount");

                // Reads from applyList rather than applyPage. When called from parseResponse, the
                // two refer to the same bean.
                int start = applyList.getIndex();
                int count = 20;

                AppLogger.info(TAG, "totalcount:" + totalCount);
                AppLogger.info(TAG, "start:" + start);
                AppLogger.info(TAG, "count:" + count);

                applyPage.setStart(start);
                applyPage.setCount(count);
                applyPage.setTotalCount(totalCount);

                AppLogger.debug(TAG, body.length() + "");
                // Only the apply parser sets the empty flag. refreshApplyFooter checks this flag
                // as well as the row count.
                if (body.length() == 0) {
                    applyPage.setEmpty(true);
                } else {
                    applyPage.setEmpty(false);
                }

                for (int i = 0; i < body.length(); i++) {

                    JSONObject json = body.getJSONObject(i);
                    TradeQueryRequestData apply = new TradeQueryRequestData();

                    apply.setSerialNo(json.optString("AppSheetSerialNo"));
                    apply.setFundCode(json.optString("FundCode"));
                    apply.setFundName(json.optString("FundName"));
                    apply.setBankName(json.optString("BankName"));
                    apply.setBankCardNo(json.optString("BankCardNo"));
                    apply.setBusinType(json.optString("BusinType"));
                    apply.setAppAmount(json.optString("AppAmount"));
                    apply.setAppVol(json.optString("AppVol"));
                    apply.setAppState(json.optString("AppState"));
                    apply.setProcessing(json.optBoolean("IsProcessing"));
                    apply.setAppTime(json.optString("AppTime"));
                    apply.setTransactionDate(json.optString("TransactionDate"));
                    apply.setPageName(json.optString("PageName"));

                    applyPage.addRecord(apply);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return applyPage;
    }

    private PagingBean parseCfmList(String responseC, PagingBean cfmPage) {
        if (responseC != null) {

            try {

                final JSONObject all = new JSONObject(responseC);
                JSONObject Data = all.getJSONObject("Data");
                period = Data.optString("Period");

                JSONArray body = Data.getJSONArray("IndexBagBusinCfmList");
                // The confirm list takes its total from the same count key as the apply list. The
                // dividend parser does the same.
                int totalCount = Data.getInt("IndexBagBusinApplyCount");

                int start = cfmList.getIndex();
                int count = 20;

                AppLogger.info(TAG, "totalcount:" + totalCount);
                AppLogger.info(TAG, "count:" + count);
                cfmPage.setStart(start);
                cfmPage.setCount(count);
                cfmPage.setTotalCount(totalCount);

                for (int i = 0; i < body.length(); i++) {
                    JSONObject json = body.getJSONObject(i);
                    TradeQueryConfirmData cfm = new TradeQueryConfirmData();
                    cfm.setSerialNo(json.optString("CfmSheetSerialNo"));
                    cfm.setFundCode(json.optString("FundCode"));
                    cfm.setFundName(json.optString("FundName"));
                    cfm.setBankName(json.optString("BankName"));
                    cfm.setBankCardNo(json.optString("BankCardNo"));
                    cfm.setBusinTypeId(json.optString("BusinTypeId"));
                    cfm.setBusinType(json.optString("BusinType"));
                    cfm.setNav(json.optString("Nav"));
                    cfm.setCfmAmount(json.optString("CfmAmount"));
                    cfm.setCfmVol(json.optString("CfmVol"));
                    cfm.setCharge(json.optString("Charge"));
                    cfm.setCfmState(json.optString("CfmState"));
                    cfm.setTransactionCfmDate(json.optString("TransactionCfmDate"));
                    cfm.setPageName(json.optString("PageName"));
                    cfmPage.addRecord(cfm);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cfmPage;
    }

    private PagingBean parseDividendList(String responseC, PagingBean dividendPage) {
        if (responseC != null) {

            try {
                final JSONObject all = new JSONObject(responseC);
                JSONObject Data = all.getJSONObject("Data");
                period = Data.optString("Period");

                JSONArray body = Data.getJSONArray("IndexBagBusinDividendsList");
                int totalCount = Data.getInt("IndexBagBusinApplyCount");

                int start = dividendList.getIndex();
                int count = 20;

                AppLogger.info(TAG, "totalcount:" + totalCount);
                AppLogger.info(TAG, "count:" + count);

                dividendPage.setStart(start);
                dividendPage.setCount(count);
                dividendPage.setTotalCount(totalCount);

                for (int i = 0; i < body.length(); i++) {
                    JSONObject json = body.getJSONObject(i);
                    TradeQueryFundBonusData dividend = new TradeQueryFundBonusData();

                    dividend.setFundCode(json.optString("FundCode"));// 基金代码
                    dividend.setFundName(json.optString("FundName"));// 基金名称
                    dividend.setDividendMethod(json.optString("DividendMethod"));// 分红方式
                    dividend.setNav(json.optString("Nav"));// 每份单位净值
                    dividend.setDividendVol(json.optString("DividendVol"));// 分红数量
                    dividend.setDividendAmount(json.optString("DividendAmount"));// 分红金额
                    dividend.setConfirmDate(json.optString("ConfirmDate"));

                    dividendPage.addRecord(dividend);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dividendPage;
    }

    /**
     * The top progress bar shows after the first page. The bottom bar shows until the loaded rows
     * reach the total, and then the footer tip replaces it.
     */
    void refreshApplyFooter() {

        int topProgressVisibility = applyList.getPage() > 1 ? View.VISIBLE : View.GONE;
        int bottomProgressVisibility = View.VISIBLE;
        // Rows loaded equals (page - 1) × 20 plus the items on the current page. For example, page
        // 2 with 15 items and a total of 35 gives 20 + 15 = 35 ≥ 35, so the bottom bar is hidden.
        // An empty result also ends paging here.
        if ((applyList.getPage() - 1) * 20 + applyItems.size() >= applyList.getTotalCount() || applyList.isEmpty()) {
            applyTable.setFootTips("默认显示最近" + period + "个月数据，更多数据暂请通过网页端查询");
            bottomProgressVisibility = View.GONE;
        }
        applyTable.setTopProgressBarVisibility(topProgressVisibility);
        applyTable.setBottomProgressBarVisibility(bottomProgressVisibility);
    }

    void refreshCfmFooter() {
        int topProgressVisibility = cfmList.getPage() > 1 ? View.VISIBLE : View.GONE;
        int bottomProgressVisibility = View.VISIBLE;
        // Unlike the apply footer, there is no empty-flag check here. Paging ends only when the
        // row count reaches the total.
        if ((cfmList.getPage() - 1) * 20 + cfmItems.size() >= cfmList.getTotalCount()) {
            cfmTable.setFootTips("默认显示最近" + period + "个月数据，更多数据暂请通过网页端查询");
            bottomProgressVisibility = View.GONE;
        }
        cfmTable.setTopProgressBarVisibility(topProgressVisibility);
        cfmTable.setBottomProgressBarVisibility(bottomProgressVisibility);
    }

    void refreshDividendFooter() {
        int topProgressVisibility = dividendList.getPage() > 1 ? View.VISIBLE : View.GONE;
        int bottomProgressVisibility = View.VISIBLE;
        if ((dividendList.getPage() - 1) * 20 + dividendItems.size() >= dividendList.getTotalCount()) {
            dividendTable.setFootTips("默认显示最近" + period + "个月数据，更多数据暂请通过网页端查询");
            bottomProgressVisibility = View.GONE;
        }
        dividendTable.setTopProgressBarVisibility(topProgressVisibility);
        dividendTable.setBottomProgressBarVisibility(bottomProgressVisibility);
    }

    protected final String REQUEST_ID_LIST = "0";
    /**
     * Receives the response codes sent by parseResponse. It is created in a field initialiser with
     * this activity.
     */
    private Handler handler = new QueryTransactionHandler(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes through PageBackStack and consumes the event. Other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageBackStack.goBack(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinished() {
        // Pushes this activity's class name under "back2" onto the back stack when finishing.
        Bundle bd = new Bundle();
        bd.putString("back2", getClass().getName());
        PageBackStack.pushBundle(bd);
    }

    /**
     * Hides all three tables, whichever tab is active, and shows the empty layout. The message
     * uses period as set by the last parsed response.
     */
    void showEmptyView() {
        applyTable.setVisibility(View.GONE);
        cfmTable.setVisibility(View.GONE);
        dividendTable.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        noDataTips.setText("近" + period + "的交易记录为空");
    }

    private Hashtable requests = new Hashtable();

    @Override
    public boolean onRequest(Request request) {
        // Accepts a request only if it equals the one most recently stored by queryPage. This
        // depends on queryPage having run first; until then the lookup returns null.
        Request temp = (Request) this.requests.get(REQUEST_ID_LIST);
        return temp.equals(request);
    }

}
