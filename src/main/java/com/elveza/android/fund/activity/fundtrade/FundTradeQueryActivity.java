/*
 * Shows the signed-in user's fund trade history in three paged tables: trade applications, trade
 * confirmations and dividends, with one table visible at a time. Each show…Tab method records its
 * tab's request code in queryType, hides the other two tables, clears that tab's page state and
 * rows, then calls its load method, which sends a paged query through requestQuery. parseResponse
 * checks the server's Success flag and drops any reply whose request code no longer matches
 * queryType. It then parses the JSON page into that tab's page-data object, updates periodText and
 * posts the request code to the handler. The refresh…Footer methods use the page number, row count
 * and server total to toggle the table progress bars and the end-of-data footer text.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.TradeQueryBonusAdapter;
import com.elveza.android.fund.activity.fundtrade.util.TradeQueryFundBonusPageData;
import com.elveza.android.fund.activity.fundtrade.util.TradeQueryFundBonusData;
import com.elveza.android.fund.activity.fundtrade.util.TradeQueryRequestAdapter;
import com.elveza.android.fund.activity.fundtrade.util.TradeQueryRequestData;
import com.elveza.android.fund.activity.fundtrade.util.TradeQueryConfirmAdapter;
import com.elveza.android.fund.activity.fundtrade.util.TradeQueryConfirmData;
import com.elveza.android.fund.activity.fundtrade.util.TradeQueryConfirmPageData;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.PagingState;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.NavigateBarNoAnim;
import com.elveza.android.fund.ui.NavigateClickListener;
import com.elveza.android.fund.ui.table.TableView;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询功能Activity
 */
public class FundTradeQueryActivity extends BaseActivity2 implements ActionCallback {
    /**
     * One TableView per tab; the show…Tab methods make only the current tab's table visible.
     */
    TableView applyTable;
    TableView confirmTable;
    TableView dividendTable;
    int currentIndex = -1;
    private GTitleBar titleBar;
    private NavigateBarNoAnim navigateBar;
    private RelativeLayout tipLayout;

    /**
     * Labels for the three navigation buttons, in the order apply, confirm, dividend; initNavBar
     * sets the button count to three to match.
     */
    private static String[] tabTitles = {"交易申请", "交易确认", "基金分红"};
    private final String logTag = "TradeQueryActivity";
    /*
     * 基金交易申请数据
     */
    com.elveza.android.fund.activity.fundtrade.util.TradeQueryList applyData = new com.elveza.android.fund.activity.fundtrade.util.TradeQueryList();
    /**
     * Row list handed to the apply table's adapter and to the table itself; showApplyTab clears
     * it, and refreshApplyFooter counts its size as the rows on the current page.
     */
    List applyList = new ArrayList();
    private TradeQueryRequestAdapter applyAdapter;

    /*
     * 基金交易确认数据
     */
    TradeQueryConfirmPageData confirmData = new TradeQueryConfirmPageData();
    List confirmList = new ArrayList();
    private TradeQueryConfirmAdapter confirmAdapter;

    /*
     * 基金分红查询数据
     */
    TradeQueryFundBonusPageData dividendData = new TradeQueryFundBonusPageData();
    List dividendList = new ArrayList();
    private TradeQueryBonusAdapter dividendAdapter;

    /**
     * Request code of the tab currently shown (10035 apply, 10036 confirm, 10037 dividend).
     * parseResponse ignores replies carrying any other code, so until another tab is shown only
     * apply replies are accepted.
     */
    private short queryType = 10035;
    /**
     * Period label used in every table's footer text; it starts at this default and is replaced by
     * the Period field of each accepted reply.
     */
    String periodText = "3个月";
    TextView periodHint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_trade_query);

        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the app's session check each time the screen returns to the foreground.
        SessionUtil.checkAndResetSession(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls cancelLoading so that a loading indicator started by a load method does not stay
        // up while the screen is paused.
        cancelLoading();
    }

    private void initTitleBar() {
        titleBar = (GTitleBar) this.findViewById(R.id.TitleBar);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "交易查询");
    }

    private void initNavBar() {
        navigateBar = (NavigateBarNoAnim) this.findViewById(R.id.navbar);
        navigateBar.setButtonCount(3);
        navigateBar.setButtonText(tabTitles);
        navigateBar.setOnNavigateClickedListener(navigateListener);
    }

    /**
     * Receives the request code that parseResponse posts after a page is parsed; it is constructed
     * with a reference to this activity.
     */
    private Handler handler = new TradeQueryHandler(this);

    /**
     * Tab selection listener, registered on the navigation bar in initNavBar; it is constructed
     * with this activity.
     */
    NavigateClickListener navigateListener = new TradeQueryTabSelectListener(this);

    /**
     * @param paging
     * @param type   0 表示查询交易申请 1 表示查询交易确认 2 表示查询基金分红
     */
    protected void requestQuery(PagingState paging, String type, short requestCode) {
        // Builds and sends one paged query. type picks the endpoint: "0" gives apply, "1" gives
        // confirm, and any other value gives the dividend URL. The page number comes from
        // paging.getPageCount(), and the page size is fixed at 20, the same size the
        // refresh…Footer methods assume.
        String uid = UserSession.getInstance().getUser().getUid(this);

        // ttype is "4" only for the dividend query (type "2"); the apply and confirm queries both
        // send "2".
        String ttype = "2";
        if (type.equals("2")) {
            ttype = "4";
        }

        int page = paging.getPageCount();
        TextRequest req;
        if (type.equals("0")) {
            req = new TextRequest(ApiUrls.fillParams(ApiUrls.tradeApplyQueryUrl, null));

        } else if (type.equals("1")) {
            req = new TextRequest(ApiUrls.fillParams(ApiUrls.tradeConfirmQueryUrl, null));
        } else {
            req = new TextRequest(ApiUrls.fillParams(ApiUrls.tradeDividendsQueryUrl, null));
        }

        Hashtable<Object, Object> params = new Hashtable<Object, Object>();
        params.put("type", "query");
        params.put("uid", uid);
        params.put("qtype", type);
        params.put("ttype", ttype);
        params.put("page", page + "");
        params.put("psize", "20");

        // RequestParams.buildCommonQuery turns the parameter table into the request body.
        // requestCode travels with the request and comes back on the response, where parseResponse
        // matches it against queryType.
        req.body = RequestParams.buildCommonQuery(this, params);
        Logger2.info(req.body + "------");
        req.requestCode = requestCode;
        // 添加记录：用于标识是何种业务请求，以方便返回解析时的使用
        requestMap.put("0", req);
        // The request is stored under the single key "0" just before sending, so each new query
        // replaces the previous entry and onRequest matches only the latest one.
        sendRequest(req);
    }

    @Override
    public void parseResponse(NetworkResponse response) throws JSONException {
        // A null response is ignored without clearing the loading indicator.
        if (response == null) {
            return;
        }
        NetworkResponse2 response2 = (NetworkResponse2) response;
        String content = response2.content;
        Logger2.debug("Content", content);
        JSONObject obj = new JSONObject(response2.content);
        // A reply with Success false ends loading and shows the server's Message text; nothing is
        // parsed and the handler gets no message. getBoolean throws JSONException if the field is
        // missing, and so does the constructor above if the body is not JSON; this method passes
        // either on to its caller.
        boolean result = obj.getBoolean("Success");
        if (!result) {
            cancelLoading();
            loadingHelper.showMessage(obj.getString("Message"));
            return;
        }
        // Drops stale replies. Example: the user moves from the apply tab (10035) to the confirm
        // tab (10036) before the apply reply returns. That reply carries 10035, fails this check
        // and never touches the confirm data.
        if (response2.requestCode != queryType) {
            return;

        }
        switch (response2.requestCode) {
            case 10035: {
                // Items are cleared before parsing, so each page-data object holds only the rows
                // of the latest page, not every page loaded so far.
                applyData.clearItems();
                applyData = parseApplyData(content, applyData);
                periodText = applyData.getQueryKey();
            }
            break;

            case 10036: {
                confirmData.clearItems();
                confirmData = parseConfirmData(content, confirmData);
                periodText = confirmData.getPageName();
            }
            break;
            case 10037: {
                dividendData.clearItems();
                dividendData = parseDividendData(content, dividendData);
                periodText = dividendData.getPageName();
            }
            break;

        }
        // The handler is notified only for successful, current-tab replies, with the request code
        // as the message's what value.
        handler.sendEmptyMessage(response2.requestCode);


    }

    /**
     * Fills applyData from the reply's Data object. Paging fields come from Totle, Page and
     * PageSize, the period label comes from Period, and each element of Datas becomes one
     * TradeQueryRequestData. Any exception is caught and printed, so the caller gets the object
     * filled up to the point of failure rather than an exception.
     */
    private com.elveza.android.fund.activity.fundtrade.util.TradeQueryList parseApplyData(
            String responseValue, com.elveza.android.fund.activity.fundtrade.util.TradeQueryList applyData) {

        if (responseValue != null) {
            try {
                JSONObject valueArray = new JSONObject(responseValue);
                valueArray = valueArray.getJSONObject("Data");
                JSONArray itemArray = valueArray.getJSONArray("Datas");
                applyData.setQueryKey(valueArray.getString("Period"));

                // The paging counts arrive as strings and go through Integer.parseInt; a
                // non-numeric value throws NumberFormatException, which the catch below absorbs
                // after the period label is already set.
                int totalCount = Integer.parseInt(valueArray.getString("Totle"));
                int start = Integer.parseInt(valueArray.getString("Page"));
                int count = Integer.parseInt(valueArray.getString("PageSize"));
                Logger2.info(logTag, "totalcount:" + totalCount);
                Logger2.info(logTag, "start:" + start);
                Logger2.info(logTag, "count:" + count);
                applyData.setPageNo(start);
                // Unlike the confirm and dividend parsers, page size here is the number of rows
                // actually returned; the server's PageSize field is only logged.
                applyData.setPageSize(itemArray.length());
                applyData.setTotalCount(totalCount);
                Logger2.debug("count", itemArray.length() + "");
                // Only this parser sets the empty flag; an empty Datas array adds no items and
                // marks the page as empty.
                if (itemArray.length() == 0) {
                    applyData.setEmpty(true);
                } else {
                    applyData.setEmpty(false);
                }
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject obj = itemArray.getJSONObject(i);
                    TradeQueryRequestData tradeApplyData;
                    tradeApplyData = new TradeQueryRequestData();
                    tradeApplyData.setSerialNo(obj.getString("SerialNo"));
                    tradeApplyData.setFundCode(obj.getString("FundCode"));
                    tradeApplyData.setFundName(obj.getString("FundName"));
                    tradeApplyData.setBankName(obj.getString("BankName"));
                    tradeApplyData.setBankCardNo(obj.getString("BankCardNo"));
                    tradeApplyData.setBusinType(obj.getString("BusinType"));
                    tradeApplyData.setAppAmount(obj.getString("AppAmount"));
                    tradeApplyData.setAppVol(obj.getString("AppVol"));
                    tradeApplyData.setAppState(obj.getString("AppState"));
                    // IsProcessing is read as a JSON boolean. Every other field is read with
                    // getString, which throws if its key is absent; that ends the loop, and rows
                    // already added stay in applyData.
                    tradeApplyData.setProcessing(obj.getBoolean("IsProcessing"));
                    tradeApplyData.setAppTime(obj.getString("AppTime"));
                    tradeApplyData.setTransactionDate(obj.getString("TransactionDate"));
                    tradeApplyData.setPageName(obj.getString("PageName"));
                    applyData.addItem(tradeApplyData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return applyData;
    }

    /**
     * Same flow as parseApplyData for a confirmation page, with three differences: the period goes
     * into pageName, pageSize takes the server's PageSize, and no empty flag is set. Each Datas
     * element becomes a TradeQueryConfirmData.
     */
    private TradeQueryConfirmPageData parseConfirmData(String responseValue, TradeQueryConfirmPageData confirmData) {

        if (responseValue != null) {
            try {
                JSONObject valueArray = new JSONObject(responseValue);
                valueArray = valueArray.getJSONObject("Data");
                JSONArray itemArray = valueArray.getJSONArray("Datas");

                int totalCount = Integer.parseInt(valueArray.getString("Totle"));
                int start = Integer.parseInt(valueArray.getString("Page"));
                int count = Integer.parseInt(valueArray.getString("PageSize"));
                confirmData.setPageName(valueArray.getString("Period"));
                Logger2.info(logTag, "totalcount:" + totalCount);
                Logger2.info(logTag, "count:" + count);
                confirmData.setPageNo(start);
                confirmData.setPageSize(count);
                confirmData.setTotalCount(totalCount);

                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject obj = itemArray.getJSONObject(i);
                    TradeQueryConfirmData tradeConfirmData;
                    tradeConfirmData = new TradeQueryConfirmData();
                    tradeConfirmData.setSerialNo(obj.getString("SerialNo"));
                    tradeConfirmData.setFundCode(obj.getString("FundCode"));
                    tradeConfirmData.setFundName(obj.getString("FundName"));
                    tradeConfirmData.setBankName(obj.getString("BankName"));
                    tradeConfirmData.setBankCardNo(obj.getString("BankCardNo"));
                    tradeConfirmData.setBusinTypeId(obj.getString("BusinTypeId"));
                    tradeConfirmData.setBusinType(obj.getString("BusinType"));
                    tradeConfirmData.setNav(obj.getString("Nav"));
                    tradeConfirmData.setCfmAmount(obj.getString("CfmAmount"));
                    tradeConfirmData.setCfmVol(obj.getString("CfmVol"));
                    tradeConfirmData.setCharge(obj.getString("Charge"));
                    tradeConfirmData.setCfmState(obj.getString("CfmState"));
                    tradeConfirmData.setTransactionCfmDate(obj.getString("TransactionCfmDate"));
                    tradeConfirmData.setPageName(obj.getString("PageName"));
                    confirmData.addItem(tradeConfirmData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return confirmData;
    }

    /**
     * Same flow for a dividend page: the period goes into pageName, pageSize takes PageSize, and
     * each Datas element becomes a TradeQueryFundBonusData holding fund, method, NAV, volume,
     * amount and confirm date.
     */
    private TradeQueryFundBonusPageData parseDividendData(String responseValue, TradeQueryFundBonusPageData dividendData) {

        if (responseValue != null) {
            try {
                JSONObject valueArray = new JSONObject(responseValue);
                valueArray = valueArray.getJSONObject("Data");
                JSONArray itemArray = valueArray.getJSONArray("Datas");

                int totalCount = Integer.parseInt(valueArray.getString("Totle"));
                int start = Integer.parseInt(valueArray.getString("Page"));
                int count = Integer.parseInt(valueArray.getString("PageSize"));
                Logger2.info(logTag, "totalcount:" + totalCount);
                Logger2.info(logTag, "count:" + count);
                dividendData.setPageName(valueArray.getString("Period"));
                dividendData.setPageNo(start);
                dividendData.setPageSize(count);
                dividendData.setTotalCount(totalCount);
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject obj = itemArray.getJSONObject(i);
                    TradeQueryFundBonusData fundTradeDividendData;
                    fundTradeDividendData = new TradeQueryFundBonusData();
                    fundTradeDividendData.setFundCode(obj.getString("FundCode"));
                    fundTradeDividendData.setFundName(obj.getString("FundName"));
                    fundTradeDividendData.setDividendMethod(obj.getString("DividendMethod"));
                    fundTradeDividendData.setNav(obj.getString("Nav"));
                    fundTradeDividendData.setDividendVol(obj.getString("DividendVol"));
                    fundTradeDividendData.setDividendAmount(obj.getString("DividendAmount"));
                    fundTradeDividendData.setConfirmDate(obj.getString("ConfirmDate"));
                    dividendData.addItem(fundTradeDividendData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dividendData;
    }

    /**
     * Sets the apply table's progress bars after a page arrives; the top bar shows only past page
     * 1.
     */
    final void refreshApplyFooter() {
        int prog1 = applyData.getPageNo() > 1 ? View.VISIBLE : View.GONE;
        int prog2 = View.VISIBLE;

        // n counts the rows up to and including the current page at 20 per page. On page 3 with 15
        // rows, n = 2 * 20 + 15 = 55. With a total of 55, n reaches the total, so the footer text
        // appears and the bottom bar is hidden; with a total of 80 the bottom bar stays visible.
        int n = (applyData.getPageNo() - 1) * 20 + applyList.size();
        // For the apply table, a data object still marked as loading also gets the footer and no
        // bottom bar; the confirm and dividend versions check only the count.
        if (n >= applyData.getTotalCount() || applyData.isLoading()) {
            applyTable.setFootTips("默认显示最近" + periodText + "数据，更多数据暂请通过网页端查询");
            prog2 = View.GONE;
        }
        applyTable.setTopProgressBarVisibility(prog1);
        applyTable.setBottomProgressBarVisibility(prog2);
    }

    /**
     * Same rule as refreshApplyFooter for the confirm table, without the loading check.
     */
    final void refreshConfirmFooter() {
        int prog1 = confirmData.getPageNo() > 1 ? View.VISIBLE : View.GONE;
        int prog2 = View.VISIBLE;

        int n = (confirmData.getPageNo() - 1) * 20 + confirmList.size();
        if (n >= confirmData.getTotalCount()) {
            confirmTable.setFootTips("默认显示最近" + periodText + "数据，更多数据暂请通过网页端查询");
            prog2 = View.GONE;
        }
        confirmTable.setTopProgressBarVisibility(prog1);
        confirmTable.setBottomProgressBarVisibility(prog2);
    }

    /**
     * Same rule for the dividend table, again based only on the row count against the server
     * total.
     */
    final void refreshDividendFooter() {
        int prog1 = dividendData.getPageNo() > 1 ? View.VISIBLE : View.GONE;
        int prog2 = View.VISIBLE;

        int n = (dividendData.getPageNo() - 1) * 20 + dividendList.size();
        if (n >= dividendData.getTotalCount()) {
            dividendTable.setFootTips("默认显示最近" + periodText + "数据，更多数据暂请通过网页端查询");
            prog2 = View.GONE;
        }
        dividendTable.setTopProgressBarVisibility(prog1);
        dividendTable.setBottomProgressBarVisibility(prog2);
    }

    /*
     * 初始化View
     */
    @Override
    protected void initViews() {
        // The title and navigation bars are set up before the tables. tipLayout and periodHint are
        // only looked up here; showTipLayout and hideTipLayout later toggle tipLayout.
        initTitleBar();
        initNavBar();

        initApplyTable();
        initConfirmTable();
        initDividendTable();

        tipLayout = (RelativeLayout) findViewById(R.id.txt_tip);
        periodHint = ((TextView) findViewById(R.id.tvperiodhint));

    }

    /**
     * Left empty: this screen's data arrives only through the tab queries.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    private void initDividendTable() {
        dividendTable = (TableView) this.findViewById(R.id.tableview3);
        Paint paint = new Paint();
        paint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
        // The fixed left column is as wide as a nine-character sample string measured at the row
        // text size, plus 5 pixels; the other two tables use the same width.
        int leftWidth = (int) paint.measureText("长虹长虹长虹长虹虹") + 5;
        dividendTable.setLeftPartWidth(leftWidth);
        dividendTable.setLeftHeader(R.layout.left_sortheader_tradequery);
        dividendTable.setRightHeader(R.layout.right_sortheader_tradequery);

        // The cache count is read from dividendData at setup, before any reply has set its page
        // size.
        dividendTable.setCacheDataCount(dividendData.getPageSize());
        dividendTable.setOnReachEndListener(new TradeQueryPageChangeListenerA(this));

        // post queues the runnable on the UI thread, so it runs after the current pass once the
        // table is attached, not inside this method.
        dividendTable.post(new TradeQueryLayoutRunnable(this));

        dividendAdapter = new TradeQueryBonusAdapter(this, null, dividendList);
        dividendTable.setTableAdapter(dividendAdapter);
    }

    private void initApplyTable() {
        applyTable = (TableView) this.findViewById(R.id.tableview1);
        Paint paint = new Paint();
        paint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
        int leftWidth = (int) paint.measureText("长虹长虹长虹长虹虹") + 5;
        applyTable.setLeftPartWidth(leftWidth);
        applyTable.setLeftHeader(R.layout.left_sortheader_tradequery);
        applyTable.setRightHeader(R.layout.right_sortheader_tradequery1);

        // The cache count is read before applyData.reset() runs, so it uses the value applyData
        // held before that reset.
        applyTable.setCacheDataCount(applyData.getPageSize());
        applyData.reset();
        applyTable.setOnReachEndListener(new TradeQueryPageChangeListenerB(this));

        applyAdapter = new TradeQueryRequestAdapter(this, null, applyList);
        applyTable.setTableAdapter(applyAdapter);
    }

    private void initConfirmTable() {
        confirmTable = (TableView) this.findViewById(R.id.tableview2);
        Paint paint = new Paint();
        paint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
        int leftWidth = (int) paint.measureText("长虹长虹长虹长虹虹") + 5;
        confirmTable.setLeftPartWidth(leftWidth);
        confirmTable.setLeftHeader(R.layout.left_sortheader_tradequery);
        confirmTable.setRightHeader(R.layout.right_sortheader_tradequery2);

        confirmTable.setCacheDataCount(confirmData.getPageSize());
        confirmTable.setOnReachEndListener(new TradeQueryPageChangeListenerC(this));

        confirmAdapter = new TradeQueryConfirmAdapter(this, null, confirmList);
        confirmTable.setTableAdapter(confirmAdapter);
    }

    /**
     * 显示申请数据
     */
    final void showApplyTab() {
        // queryType is set first, so parseResponse discards any reply still pending from the
        // previous tab.
        queryType = 10035;
        confirmTable.setVisibility(View.GONE);
        dividendTable.setVisibility(View.GONE);
        applyTable.setVisibility(View.VISIBLE);

        // Apply data is cleared with reset(), while the other tabs use resetPage(). The row list
        // and table are emptied and both progress bars are hidden before the first page is
        // requested.
        applyData.reset();
        applyList.clear();
        applyTable.setData(false, null, applyList);
        applyTable.setTopProgressBarVisibility(View.GONE);
        applyTable.setBottomProgressBarVisibility(View.GONE);
        loadApplyData();
    }

    final void showConfirmTab() {
        queryType = 10036;
        applyTable.setVisibility(View.GONE);
        dividendTable.setVisibility(View.GONE);
        confirmTable.setVisibility(View.VISIBLE);
        confirmData.resetPage();
        confirmList.clear();
        confirmTable.setData(false, null, confirmList);
        confirmTable.setTopProgressBarVisibility(View.GONE);
        confirmTable.setBottomProgressBarVisibility(View.GONE);
        loadConfirmData();
    }

    final void showDividendTab() {
        queryType = 10037;
        applyTable.setVisibility(View.GONE);
        confirmTable.setVisibility(View.GONE);
        dividendTable.setVisibility(View.VISIBLE);
        dividendData.resetPage();
        dividendList.clear();
        dividendTable.setData(false, null, dividendList);
        dividendTable.setTopProgressBarVisibility(View.GONE);
        dividendTable.setBottomProgressBarVisibility(View.GONE);
        loadDividendData();
    }

    final void loadApplyData() {
        // showLoading is skipped when the table reports isAtEdge; otherwise it runs before the
        // request is sent.
        if (!applyTable.isAtEdge())
            showLoading();
        // Type "0" selects the apply endpoint, and 10035 matches the queryType set by
        // showApplyTab, so the reply passes the check in parseResponse.
        requestQuery(applyData, "0", (short) 10035);
    }


    final void loadConfirmData() {
        if (!confirmTable.isAtEdge())
            showLoading();
        requestQuery(confirmData, "1", (short) 10036);
    }

    final void loadDividendData() {
        if (!dividendTable.isAtEdge())
            showLoading();
        requestQuery(dividendData, "2", (short) 10037);
    }


    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and routed through PageBackStack instead of the default finish.
            PageBackStack.goBack(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinished() {
        // Pushes a bundle naming this class under "back2" onto PageBackStack.
        Bundle bundle = new Bundle();
        bundle.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    /**
     * Holds the latest request under key "0". Although declared here, this field initializer runs
     * before onCreate, so requestQuery can use it.
     */
    private Hashtable requestMap = new Hashtable();

    final void showTipLayout() {
        tipLayout.setVisibility(View.VISIBLE);
    }

    final void hideTipLayout() {
        tipLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onRequest(Request req) {
        // Returns true only when req equals the request most recently stored by requestQuery.
        return ((Request) requestMap.get("0")).equals(req);
    }

}
