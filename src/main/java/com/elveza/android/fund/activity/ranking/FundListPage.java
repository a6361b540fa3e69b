/*
 * Drives a paged fund ranking table: the nav bar picks a fund type, header taps pick a sort column
 * and direction, and each change asks the activity to send a ranking request for a window of rows.
 * Responses arrive in onDataReceived, which parses them into fundTypeList and posts a message to
 * ResultHandler; that handler swaps the parsed items into fundList, marks funds found in the query
 * records and refreshes the table. The helper listeners in this package keep a reference to this
 * page and read and write its public fields directly, so these fields carry meaning shared with
 * them. Types 4 and 10 use the ten-column header set and throwSortKeys, and other types use the
 * nine-column set and normalSortKeys.
 */
package com.elveza.android.fund.activity.ranking;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.activity.FundMarketRankingActivity;
import com.elveza.android.fund.adapter.RankingTableAdapter;
import com.elveza.android.fund.bean.FundGainsRanking;
import com.elveza.android.fund.bean.a.PagedFundTypeList;
import com.elveza.android.fund.bean.a.PagedPeriodList;
import com.elveza.android.fund.parser.FundListParser;
import com.elveza.android.fund.request.SylRankRequest;
import com.elveza.android.fund.ui.NavigateBarNoAnim;
import com.elveza.android.fund.ui.NavigateClickListener;
import com.elveza.android.fund.ui.table.TableView;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.account.QueryRecordManager;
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

/**
 * Ranking page.
 */
public class FundListPage {
    public FundMarketRankingActivity activity;

    /**
     * 页面内tab index标识，0是全部，1是股票，2是混合，3是债券，4是货币，5是更多
     */
    public byte tabIndex = 0;
    public byte lastIndex = 0;
    /**
     * Sort keys indexed by header column: entry i is sent when header i of NORMAL_HEADERS is
     * tapped. The array holds one entry fewer than the headers because the last header has no key.
     */
    public String[] normalSortKeys = { "DWJZ", "SYL_Z", "SYL_Y", "SYL_3Y", "SYL_6Y", "SYL_JN", "SYL_1N", "SYL_2N" };
    /**
     * Same column-to-key mapping for THROW_HEADERS, used when currentType is 4 or 10.
     */
    public String[] throwSortKeys = { "DWJZ", "SYI", "FTYI", "TEYI", "TFYI", "SYL_Y", "SYL_3Y", "SYL_6Y", "SYL_1N" };
    /**
     * Read from the NEED_ANIM preference, which defaults to true. ResultHandler writes false back
     * after a response, so later pages are built without the table mask.
     */
    boolean needAnim;
    public NavigateBarNoAnim navBar;
    public TableView tableView;
    public View verticalLine;
    public ListView qtList;
    /**
     * Paging state for the current type. Its page count is the row offset to request, and
     * ResultHandler copies that into the page number once the rows are shown.
     */
    public PagedFundTypeList fundTypeList = new PagedFundTypeList();
    public TextRequest currentRequest;
    public RankingTableAdapter tableAdapter;
    /**
     * Rows currently shown. ResultHandler reassigns this field to the parsed items after each
     * response.
     */
    public List fundList = new ArrayList();
    /**
     * Header arrays are sized for the larger throw header set of ten columns so both header modes
     * fit. setHeaders fills them from the id arrays below.
     */
    public LinearLayout[] headerLayouts = new LinearLayout[THROW_HEADERS.length];
    public TextView[] headerTexts = new TextView[THROW_HEADERS.length];
    public ImageView[] sortArrows = new ImageView[THROW_HEADERS.length];
    /**
     * headerSorted[i] is true for the column whose arrow is shown. HeaderClickListener uses it to
     * tell a first tap, which sorts descending, from a repeat tap, which toggles the direction.
     */
    public boolean[] headerSorted = new boolean[THROW_HEADERS.length];
    public String sortKey = "syl_z";
    public String query = "";
    public boolean descending = true;
    public PageToastListener positionListener = new PageToastListener(this);
    public boolean fromQtList = false;
    /**
     * Values 0 to 4 match the nav tabs, and 5 shows the QT list instead of the table.
     * QtItemClickListener sets 5 plus the picked position, so values up to 11 occur.
     */
    public byte currentType = 0;
    /**
     * Cleared by onScrollRefresh. Until then onDataReceived does not call finishRefresh.
     */
    private boolean firstLoad = true;
    public final static String NORMAL_HEADERS[] = { "单位净值", "  近1周", "  近1月", "  近3月", " 近6月",
            " 今年来", " 近1年", " 近2年", "操作" };
    public final static String THROW_HEADERS[] = { "万份收益", " 7日年化", " 14日年化", "  28日年化", "  35日年化", " 近1月",
            " 近3月", " 近6月", " 近1年", "操作" };
    final int[] headerLayoutIds = { R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3, R.id.headerlayout4,
            R.id.headerlayout5, R.id.headerlayout6, R.id.headerlayout7,
            R.id.headerlayout8, R.id.headerlayout9, R.id.headerlayout10 };
    final int[] headViewIds = { R.id.headview1, R.id.headview2, R.id.headview3, R.id.headview4, R.id.headview5,
            R.id.headview6, R.id.headview7, R.id.headview8, R.id.headview9, R.id.headview10 };
    final int[] sortArrowIds = { R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5,
            R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8, R.id.sortarrow9, R.id.sortarrow10 };
    /**
     * ResultHandler's implicit no-argument Handler constructor binds to the Looper of the thread
     * that builds this page. The UI updates posted by onDataReceived therefore run on that thread.
     */
    public Handler handler = new ResultHandler(this);
    public NavigateClickListener navClickListener = new TabNavigateListener(this);
    View.OnClickListener headerClickListener = new HeaderClickListener(this);
    /**
     * Holds only the latest request, under key "0", so isCurrentRequest can tell whether a
     * response belongs to it.
     */
    public Hashtable requestCache = new Hashtable();
    public static String[] NAV_TEXTS = { "全部", "股票", "混合", "债券", "货币", "更多" };
    public static String[] QT_ITEMS = { "指数", "保本", "QDII", "ETF", "LOF", "理财", "封闭" };

    public FundListPage(FundMarketRankingActivity activity0) {
        activity = activity0;
        needAnim = activity0.getPreferences().getBoolean("NEED_ANIM", true);
    }

    public FundListPage(FundMarketRankingActivity activity0, String query0) {
        query = query0;
        activity = activity0;
        needAnim = activity0.getPreferences().getBoolean("NEED_ANIM", true);
    }

    /**
     * Must run after construction, because initList builds the header views that the click below
     * relies on. With type 0 and a non-blank query it taps the fifth header instead of the second.
     * The tap sets the sort key and sends the first request.
     */
    public void start() {
        initList();
        if (currentType == 0 && query != null && !query.trim().equals("")) {
            headerLayouts[4].performClick();
        } else {
            headerLayouts[1].performClick();
        }
    }

    /**
     * Clears every row's selected flag and then re-marks the rows found in the query records. This
     * is needed because markSavedFunds only ever sets flags.
     */
    public void clearSelection() {
        for (int i = 0; i < fundList.size(); i++) {
            ((FundGainsRanking) fundList.get(i)).selected = false;
        }
        markSavedFunds();
        tableView.setData(false, null, fundList);
    }

    public void initList() {
        qtList = (ListView) activity.gainsRankingLayout.findViewById(R.id.lvQT);
        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.fundlist_qt, R.id.tvFundListQT, QT_ITEMS);
        qtList.setAdapter(adapter);
        qtList.setOnItemClickListener(new QtItemClickListener(this));
        initTable();
        initNavBar();
    }

    public void initNavBar() {
        navBar = (NavigateBarNoAnim) activity.gainsRankingLayout.findViewById(R.id.navbar);
        navBar.setButtonCount(NAV_TEXTS.length);
        navBar.setButtonText(NAV_TEXTS);
        navBar.setOnNavigateClickedListener(navClickListener);
        // tabIndex starts at 0, so this call returns early in TabNavigateListener after clearing
        // fromQtList. The first request comes from start().
        navClickListener.onNavigateClicked(0);
    }

    public void initTable() {
        tableView = (TableView) activity.gainsRankingLayout.findViewById(R.id.tableview);
        if (needAnim) {
            tableView.setMaskVisible(true);
        }
        tableView.setDragRefresh(true);
        tableView.setScrollRefreshListener(activity);
        // col width - left part width
        Paint p = new Paint();
        p.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
        tableView.setLeftPartWidth((int) p.measureText("国国国国国国国国")
                + DeviceUtil.dpToPx(activity, 45.0F));

        tableView.setLeftHeader(R.layout.left_sortheader_type_other);
        tableView.setRightHeader(R.layout.right_sortheader_type9items);

        tableView.setCacheDataCount(PagedPeriodList.defaultPageSize);
        tableView.setCacheDataCount(fundTypeList.getPageSize());
        tableView.setSortBarHeight(activity.getResources().getDimensionPixelSize(R.dimen.sortheader_height_2));
        tableView.setOnPositionChangeListener(positionListener);
        tableView.setOnTableItemClickListener(new FundRowClickListener(this));
        tableView.setOnReachEndListener(new PagingReachEndListener(this));
        // Posted so the resize runs after layout, once the right part width is known.
        tableView.post(new TableResizeTask(this));
        tableAdapter = new RankingTableAdapter(activity, null, fundList);
        tableView.setTableAdapter(tableAdapter);
        verticalLine = activity.gainsRankingLayout.findViewById(R.id.vertical_line);
        // Fills the header arrays in nine-column mode, which start() depends on.
        setHeaderMode(false);
    }

    /**
     * Looks up the first headerCount header views, resets their colour, text and arrows, and then
     * shows only column 1's arrow. The guard leaves the tenth layout without a click listener, so
     * in throw mode the last column cannot be tapped to sort. With nine headers every layout gets
     * the listener.
     */
    private void setHeaders(String[] headers, int headerCount) {
        for (int i = 0; i < headerCount; i++) {
            headerLayouts[i] = (LinearLayout) activity.gainsRankingLayout.findViewById(headerLayoutIds[i]);
            headerTexts[i] = (TextView) activity.gainsRankingLayout.findViewById(headViewIds[i]);
            sortArrows[i] = (ImageView) activity.gainsRankingLayout.findViewById(sortArrowIds[i]);
            headerTexts[i].setTextColor(activity.getResources().getColor(R.color.textsort));
            if (i < headerLayoutIds.length - 1) {
                headerLayouts[i].setOnClickListener(headerClickListener);
            }
            sortArrows[i].setVisibility(View.GONE);
            headerTexts[i].setText(headers[i]);
        }
        sortArrows[1].setVisibility(View.VISIBLE);
    }

    /**
     * Switches the right header layout and rebuilds the header views: false gives the nine normal
     * columns and true gives the ten throw columns.
     */
    final void setHeaderMode(boolean useThrowHeader) {
        if (!useThrowHeader) {
            tableView.setRightHeader(R.layout.right_sortheader_type9items);
            setHeaders(NORMAL_HEADERS, headerLayoutIds.length - 1);
        } else {
            tableView.setRightHeader(R.layout.right_sortheader_type10items);
            setHeaders(THROW_HEADERS, headerLayoutIds.length);
        }
    }

    /**
     * Each saved record is a String[] whose element 0 is a fund code. For each record the first
     * row with that code is marked, and the break stops after one match per record. Rows that are
     * not found keep whatever flag they had.
     */
    public void markSavedFunds() {
        // Set the saved fund selected state.
        Vector saved = QueryRecordManager.getInstance().getRecords();
        for (int i = 0; i < saved.size(); i++) {
            for (int j = 0; j < fundList.size(); j++) {
                String code = ((FundGainsRanking) fundList.get(j)).getFundCode();
                String[] entry = (String[]) saved.get(i);
                if (code.equals(entry[0])) {
                    ((FundGainsRanking) fundList.get(j)).selected = true;
                    break;
                }
            }
        }
    }

    public void updateProgressBars() {
        // The top bar shows when the window starts past row 0. The bottom bar hides once offset
        // plus loaded rows reaches the total; for example, offset 20 with 40 rows and a total of
        // 60 gives 60 >= 60, so it hides.
        int top = (fundTypeList.getPageCount() > 0) ? View.VISIBLE : View.GONE;
        int bottom = (fundTypeList.getPageCount() + fundList.size() >= fundTypeList.getTotalCount())
                ? View.GONE
                : View.VISIBLE;

        tableView.setTopProgressBarVisibility(top);
        tableView.setBottomProgressBarVisibility(bottom);
    }

    public void requestPage(boolean requestByScroll) {
        if (!tableView.isAtEdge() && !requestByScroll) {
            activity.showLoading();
        }

        // The page count is used as the row offset and the page size as the row count. This lets
        // the reach-end listener move and widen the window by changing both values before calling
        // here.
        int startAt = fundTypeList.getPageCount();
        int count = fundTypeList.getPageSize();
        String orderType = descending ? "desc" : "asc";
        currentRequest = SylRankRequest.buildSylRankRequest(fundTypeList.getSelectedCode(), sortKey, orderType, startAt,
                count);
        // Replaces the previous entry, so only the newest request counts as current.
        requestCache.put("0", currentRequest);
        activity.forwardRequest(currentRequest);
    }

    /**
     * Parsing happens here, while the UI update is posted to handler. Types 4 and 10 pass true to
     * the parser, which are the same types that use the throw headers.
     */
    public void onDataReceived(NetworkResponse response) throws JSONException {
        if (!firstLoad) {
            tableView.finishRefresh();
        }
        // Empties the old items before the new window is parsed into the list.
        fundTypeList.clearItems();
        if (currentType == 4 || currentType == 10) {
            fundTypeList = FundListParser.parseFundList(response,
                    fundTypeList, true);
        } else {
            fundTypeList = FundListParser.parseFundList(response,
                    fundTypeList, false);
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * Type 5 only swaps the table for the QT list and sends no request. Other types rebuild the
     * headers, choose column 1's key, reset paging and tap header 1. sortDirection is set to 1
     * first: if column 1 was already marked sorted, the tap toggles it to 0 and descending, and
     * otherwise the tap starts a fresh descending sort.
     */
    public void setCurrentType(byte currentType0) {
        this.currentType = currentType0;
        if (currentType == 5) {
            tableView.setVisibility(View.GONE);
            qtList.setVisibility(View.VISIBLE);
        } else {
            tableView.setVisibility(View.VISIBLE);
            qtList.setVisibility(View.GONE);
            if (currentType == 4) {
                setHeaderMode(true);
                headerTexts[0].setText(THROW_HEADERS[0]);
                headerTexts[1].setText(THROW_HEADERS[1]);
                headerTexts[2].setText(THROW_HEADERS[2]);
                headerTexts[3].setText(THROW_HEADERS[3]);
                headerTexts[4].setText(THROW_HEADERS[4]);
                headerTexts[5].setText(THROW_HEADERS[5]);
                headerTexts[6].setText(THROW_HEADERS[6]);
                headerTexts[7].setText(THROW_HEADERS[7]);
                headerTexts[8].setText(THROW_HEADERS[8]);
                sortKey = throwSortKeys[1];
            } else {
                setHeaderMode(false);
                headerTexts[0].setText(NORMAL_HEADERS[0]);
                headerTexts[1].setText(NORMAL_HEADERS[1]);
                headerTexts[2].setText(NORMAL_HEADERS[2]);
                headerTexts[3].setText(NORMAL_HEADERS[3]);
                headerTexts[4].setText(NORMAL_HEADERS[4]);
                headerTexts[5].setText(NORMAL_HEADERS[5]);
                headerTexts[6].setText(NORMAL_HEADERS[6]);
                sortKey = normalSortKeys[1];
            }
            resetData();
            sortDirection = 1;
            headerLayouts[1].performClick();
        }
    }

    public void pushBackStack() {
        Bundle bundle = new Bundle();
        // Records this page's class name under "back2" so PageBackStack has an entry to return to.
        bundle.putString("back2", getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    public void reload() {
        resetData();
        requestPage(false);
    }

    /**
     * Requires requestPage to have run at least once, because before that the cache has no "0"
     * entry and the lookup yields null.
     */
    public boolean isCurrentRequest(Request request) {
        return ((Request) requestCache.get("0")).equals(request);
    }

    /**
     * Discards loaded rows and paging, creates fresh paging state selected by currentType, and
     * shows the empty table before the next request.
     */
    public void resetData() {
        fundList.clear();
        fundTypeList = new PagedFundTypeList();
        fundTypeList.selectByIndex(currentType);
        updateProgressBars();
        tableView.setData(false, null, fundList);
    }

    public void goBack() {
        PageBackStack.goBack(activity);
    }

    /**
     * 0 pairs with descending and 1 with ascending. HeaderClickListener toggles it.
     */
    public byte sortDirection;

    /**
     * Only stops the refresh indicator; rows and paging are left unchanged.
     */
    public void onRequestFailed(Exception e, HttpHandler handler) {
        tableView.finishRefresh();
    }

    /**
     * A pull refresh marks the first load as done, so later responses finish the refresh
     * indicator. It then requests the current window without the loading indicator.
     */
    public void onScrollRefresh(TableView tableView) {
        firstLoad = false;
        requestPage(true);
    }
}
