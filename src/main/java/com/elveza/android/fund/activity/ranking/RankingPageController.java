/*
 * Drives the fund ranking page: it sets up the tab bar and the sortable TableView inside the
 * activity's fundThrowLayout, sends paged requests through the activity, and feeds the parsed
 * results to the table. Data flows from requestPage to activity.forwardRequest and then to
 * onDataReceived, which parses into fundData and posts to RankingHandler. The handler copies the
 * items into fundList, marks saved funds, updates the progress bars and fills the table. fundData
 * and fundList are public fields that RankingHandler and RankingRowClickListener use directly.
 * init must run first, because it creates tableView and the header views that the other methods
 * use.
 */
package com.elveza.android.fund.activity.ranking;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.activity.FundMarketRankingActivity;
import com.elveza.android.fund.adapter.FundListAdapter;
import com.elveza.android.fund.bean.FundThrow;
import com.elveza.android.fund.bean.a.PagedSortList;
import com.elveza.android.fund.parser.FundAssetParser;
import com.elveza.android.fund.request.InvestRequest;
import com.elveza.android.fund.ui.NavigateBarNoAnim;
import com.elveza.android.fund.ui.NavigateClickListener;
import com.elveza.android.fund.ui.table.TableView;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;

public class RankingPageController {
    // 列表头字符数组
    public static final String columnTitles[] = {"最新净值", "近1年", "近2年", "近3年", "近5年", "操作",};
    // 标签字符数组
    public static String[] tabTitles = {"全部", "股票", "混合", "债券", "指数", "QDII"};


    FundMarketRankingActivity activity;
    public TableView tableView;
    public FundListAdapter tableAdapter;



    // 标签按钮
    public Button tabButtons[] = new Button[5];


    // 已选择排序按钮
    public boolean[] tabSelected = new boolean[tabButtons.length];

    // 默认排序按钮
    public byte sortType, defaultSortType = -1;

    // 默认升降序
    public byte defaultSortDirection = 0;

    // 表头标识key
    public String[] firstSortKeys = new String[]{"dt_1n", "dt_2n", "dt_3n", "dt_5n"};

    /**
     * Indexed by column: entry i is the sort key for header i. The last header has no key and gets
     * no sort listener in initTable.
     */
    public String[] sortKeys = new String[]{"dwjz", "dt_1n", "dt_2n", "dt_3n", "dt_5n"};

    // 当前标识keys
    public String currentSortKey = "";

    // 是否为降序
    public boolean descending = true;

    // 基金数据列表
    public PagedSortList fundData = new PagedSortList();

    // 基金列表
    public List fundList = new ArrayList();

    public LinearLayout[] headerLayouts = new LinearLayout[columnTitles.length];

    public PositionToastListener positionListener = new PositionToastListener(this);

    public TextView headerTexts[] = new TextView[columnTitles.length];

    public ImageView sortArrows[] = new ImageView[columnTitles.length];

    public boolean headerSorted[] = new boolean[columnTitles.length];

    private boolean firstLoad = true;

    /**
     * The Handler binds to the looper of the thread that constructs this controller, so the work
     * in RankingHandler runs there even if onDataReceived is called elsewhere.
     */
    public Handler handler = new RankingHandler(this);
    public TextRequest request;
    public NavigateBarNoAnim navBar;
    int loadCount = 0;
    public NavigateClickListener navClickListener = new SortTypeListener(this);
    public int pageNo = 1;

    View.OnClickListener clickListener = new SortHeaderClickListener(this);
    /**
     * Holds only the latest request, under key "0". isCurrentRequest compares against it.
     */
    public Hashtable requestCache = new Hashtable();
    public RankingPageController(FundMarketRankingActivity activity){
        this.activity=activity;
    }

    public void init() {
        initNavigation();
    }

    /**
     * Clears every selected flag and then re-marks the funds found in the query records, before
     * pushing the list with no more-pages flag.
     */
    public void resetSelection() {
        for (int i = 0; i < fundList.size(); i++) {
            ((FundThrow) fundList.get(i)).selected = false;
        }
        restoreSelection();
        tableView.setData(false, null, fundList);
    }


    /**
     * 请求基金数据
     */

    public void requestPage(boolean infinitePage) {

        // Loads started by onScrollRefresh pass true here, so they never show the loading
        // indicator.
        if (!tableView.isAtEdge() && !infinitePage) {
            activity.showLoading();
        }
        // The request's page value comes from getPageCount rather than getPageNo. RankingHandler
        // copies the page count into the page number only after the table has the rows.
        int pageNo = fundData.getPageCount();
        int pageSize = fundData.getPageSize();

        request = InvestRequest.buildInvestRequest(fundData.getSelectedSort(), currentSortKey
                , descending ? "desc" : "asc", pageNo, pageSize, false);
        requestCache.put("0", request);
        activity.forwardRequest(request);
    }

    /**
     * 加载基金数据
     *
     * @throws JSONException
     */

    public void onDataReceived(NetworkResponse resp) throws JSONException {
        // firstLoad is cleared by onScrollRefresh, so the refresh state is finished only once a
        // scroll-triggered load has happened.
        if (!firstLoad) {
            tableView.finishRefresh();
        }
        // Old items are cleared before parsing, so fundData holds only this response's page. The
        // UI work is then posted to handler.
        fundData.clearItems();
        fundData = FundAssetParser.parseAssetPage(resp, fundData, false);
        handler.sendEmptyMessage(0);
    }


    /**
     * 更新列表上下进度条的显示状态
     */

    public void updateProgressBars() {
        // With start 40, 10 rows and total 50, 40 + 10 >= 50 hides the bottom bar and the top bar
        // shows. With start 0, 20 rows and total 50, only the bottom bar shows.
        int start = fundData.getPageNo() > 0 ? View.VISIBLE : View.GONE;
        int end = fundData.getPageNo() + fundList.size() >= fundData.getTotalCount() ? View.GONE : View.VISIBLE;
        tableView.setTopProgressBarVisibility(start);
        tableView.setBottomProgressBarVisibility(end);
    }

    public void restoreSelection() {
        Vector selfFund;
        selfFund = QueryRecordManager.getInstance().getRecords();
        // Each record is a String array whose first element is matched against the fund code. The
        // first matching row is marked and the inner loop stops, and flags are only set here,
        // never cleared.
        for (int i = 0; i < selfFund.size(); i++) {
            for (int j = 0; j < fundList.size(); j++) {
                if (((FundThrow) fundList.get(j)).getFundCode().equals(((String[]) selfFund.get(i))[0])) {
                    ((FundThrow) fundList.get(j)).selected = true;
                    break;
                }
            }
        }
    }

    /**
     * 初始化图形和列表
     */

    public void initNavigation() {
        // The table is set up before the tab bar, and the last call fires the tab listener for
        // index 0 as if the first tab were tapped.
        initTable();
        navBar = (NavigateBarNoAnim)  activity.fundThrowLayout.findViewById(R.id.navbar);
        navBar.setButtonCount(tabTitles.length);
        navBar.setButtonText(tabTitles);
        navBar.setOnNavigateClickedListener(navClickListener);
        navClickListener.onNavigateClicked(0);
    }

    /**
     * 初始化Table
     */

    public void initTable() {

        tableView = (TableView)  activity.fundThrowLayout.findViewById(R.id.tableview);
        tableView.setDragRefresh(true);
        tableView.setScrollRefreshListener(activity);
        Paint paint = new Paint();
        paint.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));

        // The left part is as wide as eight wide characters at the middle row text size, plus 45
        // dp.
        tableView.setLeftPartWidth((int) paint.measureText("国国国国国国国国") + DeviceUtil.dpToPx(activity, 45.0F));
        tableView.setSortBarHeight(activity.getResources().getDimensionPixelSize(R.dimen.sortheader_height_2));
        tableView.setLeftHeader(R.layout.left_sortheader_type_other);
        tableView.setRightHeader(R.layout.right_sortheader_type8items);

        tableView.setCacheDataCount(fundData.getPageSize());
        tableView.setOnPositionChangeListener(positionListener);
        tableView.setOnTableItemClickListener(new RankingRowClickListener(this));
        tableView.setOnReachEndListener(new ReachEndListener(this));
        tableView.post(new TableRefreshTask(this));
        // The adapter gets the current fundList object. Later code replaces fundList and hands the
        // new list to setData.
        tableAdapter = new FundListAdapter(activity, null, fundList, false);
        tableView.setTableAdapter(tableAdapter);


        int[] headerLayoutIds = new int[]{R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5, R.id.headerlayout6};
        int[] headerViewIds = new int[]{R.id.headview1, R.id.headview2, R.id.headview3, R.id.headview4, R.id.headview5, R.id.headview6};
        int[] sortArrowIds = new int[]{R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5, R.id.sortarrow6};
        int len = headerLayoutIds.length;
        for (int i = 0; i < len; i++) {

            headerLayouts[i] = (LinearLayout)  activity.fundThrowLayout.findViewById(headerLayoutIds[i]);
            headerTexts[i] = (TextView)  activity.fundThrowLayout.findViewById(headerViewIds[i]);
            sortArrows[i] = (ImageView)  activity.fundThrowLayout.findViewById(sortArrowIds[i]);
            // Every header except the last one gets the sort listener. All arrows start hidden.
            if (i < headerLayoutIds.length - 1) {
                headerLayouts[i].setOnClickListener(clickListener);
            }
            sortArrows[i].setVisibility(View.GONE);
            headerTexts[i].setText(columnTitles[i]);
        }
        // The default sort is column 1 in descending order, shown with a down arrow to match
        // descending being true.
        currentSortKey = sortKeys[1];
        headerSorted[1] = true;
        sortArrows[1].setBackgroundResource(R.drawable.sortdownarrow);
        sortArrows[1].setVisibility(View.VISIBLE);
        sortType = (byte) 0;
    }


    /**
     * 排序
     *
     * @param sortIndex
     */

    public void sortByKey(byte sortIndex) {
        // Selects the category and clears the data, then simulates a tap on header 1 so that the
        // shared SortHeaderClickListener handles it.
        fundData.selectByIndex(sortIndex);
        resetData();
        currentSortKey = sortKeys[1];
        sortType = 1;
        headerLayouts[1].performClick();
    }

    public void launchWithBackStack() {
        Bundle returnPage = new Bundle();
        returnPage.putString("back2",getClass().getName());
        PageBackStack.pushBundle(returnPage);
    }
    public boolean isCurrentRequest(Request req) {
        // requestPage must have run first, since the cached entry is dereferenced for the
        // comparison.
        return ((Request) requestCache.get("0")).equals(req);
    }

    /**
     * 重置数据
     */

    public void resetData() {
        // Installs fresh list objects, selects defaultSortType (-1 unless changed) and shows an
        // empty table with no more-pages flag.
        fundList = new ArrayList();
        fundData = new PagedSortList();
        fundData.selectByIndex(defaultSortType);
        updateProgressBars();
        tableView.setData(false, null, fundList);
    }

    public void goBack() {
        PageBackStack.goBack(activity);
    }
    public void onScrollRefresh(TableView tableview) {
        firstLoad = false;
        requestPage(true);
    }
    public void onRequestFailed(Exception exception, HttpHandler promptUser) {
        // On failure only the refresh state ends; fundData and the table keep their current
        // content.
        tableView.finishRefresh();
    }
}
