/*
 * Shows a table of estimated fund values with six type tabs. Tabs 0 to 4 request one page of funds
 * through GzListRequest, using that tab's period code, the current sort field and the sort
 * direction. Tab 5 hides the table and shows a list of market names instead. Replies are parsed by
 * FundHistoryParser into pageData and handed on through uiHandler. Shared state is fundList, which
 * the adapter and table hold, plus pageData, selectedType and the sort fields, and requestCache
 * keeps only the latest request. initViews builds the table before initNavBar fires tab 0.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.adapter.MarketEstimateTableAdapter;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.FundBase;
import com.elveza.android.fund.bean.a.HistoryPage;
import com.elveza.android.fund.activity.ranking.FundListAdapter;
import com.elveza.android.fund.activity.ranking.ListType;
import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;
import com.elveza.android.fund.busi.titlebar.callbacks.RightClickable;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.parser.FundHistoryParser;
import com.elveza.android.fund.request.GzListRequest;
import com.elveza.android.fund.ui.NavigateBarNoAnim;
import com.elveza.android.fund.ui.NavigateClickListener;
import com.elveza.android.fund.ui.bottommenu.BottomInfo;
import com.elveza.android.fund.ui.table.OnScrollRefreshListener;
import com.elveza.android.fund.ui.table.TableView;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;

/**
 * 市场估值
 */

public class FundMarketEstimateActivity extends BaseActivity2 implements LeftClickable,
        RightClickable, RightSecondClickable, OnScrollRefreshListener {

    // 表格视图中 对应每列对应的头的 视图集合
    LinearLayout[] headerLayouts;

    // 表格视图中 对应每列对应的头 的文字方向视图集合
    private TextView[] headerTexts;

    // 表格视图中 对应每列的排序方向的箭头 的视图集合
    ImageView[] sortArrows;

    // 表格视图中 对应每列排序方向的枚举
    byte sortOrder;

    /**
     * 标题栏
     */
    private GTitleBar titleBar;

    /**
     * 表格
     */
    TableView tableView;
    /**
     * Built in initTable over the same fundList instance, so the table shows whatever that list
     * holds. clearList empties the list in place rather than replacing it.
     */
    private MarketEstimateTableAdapter tableAdapter;
    // 网络请求
    private TextRequest dataRequest;

    // 表格的数据的標識
    String[] dataFields = new String[]{"gsz",
            "gszzl", "", ""};

    /**
     * 分页数据
     */
    HistoryPage pageData = new HistoryPage();

    /**
     * 表格中的基金列表的基本数据
     */
    List fundList = new ArrayList();

    // 表格的排序字段
    String sortField = dataFields[1];

    boolean initialLoad = true;

    // 表格中的左右滑动的监听
    private ScrollToastListener positionListener = new ScrollToastListener(this);

    // 表格的种类的枚举
    byte selectedType = 0;

    // 表格的数据的排序枚举
    byte sortColumn = -1;

    // 表格的数据排序化是否改变
    boolean sortChanged = false;

    /**
     * One label per header column. initTable and resetHeaders index it 0 to 2, so its length must
     * match the three header id arrays.
     */
    static final String[] sortHeaders = new String[]{"估算净值", "估算涨幅", "操作"};

    /**
     * Starts true; once onScrollRefresh sets it false, each later response calls
     * tableView.finishRefresh.
     */
    private boolean scrollRefresh = true;

    // UI刷新的Handler
    private Handler uiHandler = new MarketEstimateHandler(this);

    // 表格页顶部的选择
    private static String[] fundTypes = new String[]{"全部", "股票", "混合", "债券", "指数", "更多"};

    // 对应请求URL时候的基金状态
    private static String[] periodCodes = new String[]{"1", "2", "3", "4", "5", "6", "7", "8"};
    /**
     * Resumed and paused together with the activity.
     */
    private BottomInfo bottomInfo;
    NavigateBarNoAnim navBar;
    ListView typeList;

    /**
     * Receives the tab index from navBar; index 5, the last label in fundTypes, is the one
     * switchType treats as the market list.
     */
    private NavigateClickListener navListener = new MarketEstimateTabListener(this);

    /**
     * Rows of typeList, shown in place of the table for tab 5.
     */
    static String[] marketNames = new String[]{"QDII", "ETF", "LOF"};

    // 已发送的请求
    private Hashtable requestCache = new Hashtable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fundestimate);
        // A static setting, made before any view is built.
        FundListAdapter.setListType(ListType.TYPE_ESTIMATE);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bottomInfo.resume();
        // Every fund is unflagged first because markSelected only ever sets flags. For example, if
        // the records now hold one code, only the fund with that code is selected after the next
        // step.
        for (int i = 0; i < fundList.size(); i++) {
            ((FundBase) fundList.get(i)).selected = false;
        }
        markSelected();
        // Reloads the table from fundList so that the new flags appear.
        tableView.setData(false, null, fundList);
    }

    @Override
    public void onPause() {
        super.onPause();
        bottomInfo.pause();
    }

    protected void requestFunds() {
        // During the table's own refresh its indicator is already showing, so the loading view is
        // shown only in the other case.
        if (!tableView.getIsFreshing()) {
            showLoading();
        }
        // Paging comes from pageData, which clearList replaces with a fresh HistoryPage before a
        // new type or a reload starts.
        int pageIndex = pageData.getPageCount();
        int pageSize = pageData.getPageSize();
        // selectedType picks the period code, so tabs 0 to 4 send "1" to "5". For example, tab 2
        // with the defaults from switchType sends "3", sort field "gszzl" and "desc", because
        // sortOrder 0 maps to desc and any other value maps to asc.
        dataRequest = GzListRequest.buildGzListRequest(periodCodes[selectedType], sortField, sortOrder == 0 ? "desc" : "asc", pageIndex, pageSize);
        // Key "0" is overwritten on every call, so only the newest request is kept for onRequest
        // to compare against.
        requestCache.put("0", dataRequest);
        sendRequest(dataRequest);
    }

    @Override
    public void parseResponse(NetworkResponse httpResponse) throws JSONException {
        // Only NetworkResponse2 replies are parsed; any other type is dropped.
        if (!(httpResponse instanceof NetworkResponse2)) {
            return;
        }
        if (!scrollRefresh) {
            tableView.finishRefresh();
        }
        // Items are cleared before parseEstimatePage refills pageData. The table is updated later
        // through uiHandler message 0, not here.
        pageData.clearItems();
        // parseEstimatePage receives the emptied page, and its return value replaces pageData.
        pageData = FundHistoryParser.parseEstimatePage(httpResponse, pageData);
        uiHandler.sendEmptyMessage(0);
    }

    // 標記 被自選的基金
    protected void markSelected() {
        // Each record is a String array whose element 0 is compared with the fund codes. The inner
        // break stops at the first matching fund, and a record with no match changes nothing.
        Vector records = QueryRecordManager.getInstance().getRecords();
        String[] tmp;
        for (int i = 0; i < records.size(); i++) {
            tmp = (String[]) records.get(i);
            for (int j = 0; j < fundList.size(); j++) {
                if (((FundBase) fundList.get(j)).getCode().equals(tmp[0])) {
                    ((FundBase) fundList.get(j)).selected = true;
                    break;
                }
            }
        }
    }

    /**
     * 刷新进度条
     */
    final void updateProgressBars() {
        // 顶部
        int state1 = pageData.getPageCount() > 0 ? View.VISIBLE : View.GONE;
        // 底部
        int state2 = pageData.getPageCount() + fundList.size() < pageData.getTotalCount() ? View.VISIBLE : View.GONE;
        // The top bar shows once pageCount is above zero. The bottom bar shows while pageCount
        // plus the loaded funds is below totalCount; for example, pageCount 0 with 20 funds out of
        // 50 shows only the bottom bar.
        tableView.setTopProgressBarVisibility(state1);
        tableView.setBottomProgressBarVisibility(state2);
    }

    private void initTitleBar() {
        titleBar = (GTitleBar) findViewById(R.id.TitleBar);
        TitleBarHelper.setupTitleBar(this, titleBar, 30, "基金估值");
        titleBar.setSecondToRightButtonRightMargin(50);
        titleBar.enableProgressBar();
    }

    @Override
    protected void initViews() {
        // 初始化标题栏
        initTitleBar();
        // 基金表格
        initTable();
        bottomInfo = (BottomInfo) findViewById(R.id.bottominfo);
        typeList = (ListView) findViewById(R.id.lvQT);
        // Each market name becomes a row using the fundlist_qt item layout and its tvFundListQT
        // text view.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.fundlist_qt,
                R.id.tvFundListQT, marketNames);
        typeList.setAdapter(arrayAdapter);
        typeList.setOnItemClickListener(new MarketEstimateItemClickListener(this));
        // 表格顶部的切换
        initNavBar();
    }

    private void initNavBar() {
        navBar = (NavigateBarNoAnim) findViewById(R.id.navbar);
        // Six buttons, one per fundTypes label.
        navBar.setButtonCount(6);
        navBar.setButtonText(fundTypes);
        navBar.setOnNavigateClickedListener(navListener);
        // Calls the tab listener for tab 0 directly, once the table and typeList already exist.
        navListener.onNavigateClicked(0);
    }

    // 切换表格页 不同种类的基金
    void switchType(byte newType) {
        // Every switch resets sorting to the gszzl field, descending.
        selectedType = newType;
        sortField = dataFields[1];
        sortOrder = 0;
        // Tab 5 only swaps the visible view and sends no request. Other tabs empty the table
        // before requesting, so rows of the old type are cleared first.
        if (newType == 5) {
            tableView.setVisibility(View.GONE);
            typeList.setVisibility(View.VISIBLE);
        } else {
            tableView.setVisibility(View.VISIBLE);
            typeList.setVisibility(View.GONE);
            clearList();
            requestFunds();
        }
        // Headers are reset for every tab, tab 5 included.
        resetHeaders();
    }

    // 表格的初始化
    private void initTable() {
        tableView = (TableView) findViewById(R.id.tableview);
        // 设置表格不具备拖拽刷新功能
        tableView.setDragRefresh(false);
        // 设置滑动刷新的监听
        tableView.setScrollRefreshListener(this);
        tableView.setDragRefresh(false);
        // 設置左側的第一列的數據的寬度
        Paint mPaint = new Paint();
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
        // The left column is as wide as eight wide CJK characters measured at the row text size,
        // plus 45 dp.
        int len = (int) mPaint.measureText("国国国国国国国国");
        tableView.setLeftPartWidth(len + DeviceUtil.dpToPx(this, 45.0F));

        // 表格的左边数据第一列的头 左边的数据源
        tableView.setLeftHeader(R.layout.left_sortheader_type_other);
        // 表格的排序头文字方向的基本模板布局
        tableView.setRightHeader(R.layout.right_sortheader_type3items);
        // The table caches as many rows as one page holds.
        tableView.setCacheDataCount(pageData.getPageSize());
        // 表格头的模板总高度
        tableView.setSortBarHeight(getResources().getDimensionPixelSize(R.dimen.sortheader_height_2));

        // 左右滑动的监听
        tableView.setOnPositionChangeListener(positionListener);
        // 表格数据中每行的点击监听
        tableView.setOnTableItemClickListener(new MarketEstimateRowClickListener(this));
        // 表格顶部 底部滑动到头的监听
        tableView.setOnReachEndListener(new MarketEstimatePagerListener(this));

        // 重新加载表格的宽度
        tableView.post(new MarketEstimateWidthRunnable(this));
        tableAdapter = new MarketEstimateTableAdapter(this, null, fundList);
        tableView.setTableAdapter(tableAdapter);
        // These id arrays line up by index with views and imgs, so column i uses the i-th entry of
        // all three.
        int[] layouts = new int[]{R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3,
        };
        int[] views = new int[]{R.id.headview1, R.id.headview2, R.id.headview3,
        };
        int[] imgs = new int[]{R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3,
        };
        this.headerLayouts = new LinearLayout[layouts.length];
        this.headerTexts = new TextView[layouts.length];
        this.sortArrows = new ImageView[layouts.length];
        for (int i = 0, len1 = layouts.length; i < len1; i++) {
            this.headerLayouts[i] = (LinearLayout) findViewById(layouts[i]);
            this.headerTexts[i] = (TextView) findViewById(views[i]);
            this.sortArrows[i] = (ImageView) findViewById(imgs[i]);
            this.headerTexts[i].setTextColor(getResources().getColor(R.color.textsort));
            // The last column, 操作, gets no click listener, so only the first two headers can
            // change sorting.
            if (i < layouts.length - 1) {
                this.headerLayouts[i].setOnClickListener(headerClickListener);
            }
            this.sortArrows[i].setVisibility(View.GONE);
            this.headerTexts[i].setText(sortHeaders[i]);
        }
    }

    // 重置表格的排序头
    final void resetHeaders() {
        // Looks up the same header views again and also allocates sortActive, so sortActive stays
        // null until this method first runs.
        int[] layouts = new int[]{R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3,
        };
        int[] views = new int[]{R.id.headview1, R.id.headview2, R.id.headview3,
        };
        int[] imgs = new int[]{R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3,
        };
        this.headerLayouts = new LinearLayout[layouts.length];
        this.headerTexts = new TextView[layouts.length];
        this.sortArrows = new ImageView[layouts.length];
        this.sortActive = new boolean[layouts.length];
        for (int i = 0, len = layouts.length; i < len; i++) {
            this.headerLayouts[i] = (LinearLayout) findViewById(layouts[i]);
            this.headerTexts[i] = (TextView) findViewById(views[i]);
            this.sortArrows[i] = (ImageView) findViewById(imgs[i]);
            if (i < layouts.length - 1) {
                this.headerLayouts[i].setOnClickListener(headerClickListener);
            }
            this.sortArrows[i].setVisibility(View.GONE);
            this.sortActive[i] = false;
            this.headerTexts[i].setText(sortHeaders[i]);
            this.headerTexts[i].setTextColor(getResources().getColor(R.color.textsort));
        }
        // Column 1 is marked active with a down arrow. This matches the gszzl field set here and
        // the descending order that switchType sets just before calling this method.
        sortField = dataFields[1];
        sortActive[1] = true;
        sortArrows[1].setBackgroundResource(R.drawable.sortdownarrow);
        sortArrows[1].setVisibility(View.VISIBLE);
    }

    boolean[] sortActive;

    // 表格的排序头图标模板的监听
    View.OnClickListener headerClickListener = new SortHeaderClickListener(this);

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Pushes this class name under "back2" so that PageBackStack can return here from the search
     * screen.
     */
    public void saveBackTarget() {
        Bundle savedState = new Bundle();
        savedState.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(savedState);
    }

    @Override
    public void onRightSecondClick() {
        // Reload: empties the table and the paging, then requests page data again for the current
        // type and sort.
        clearList();
        requestFunds();
    }

    @Override
    public void onRightClick() {
        saveBackTarget();
        Intent intent = new Intent(this, FundSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onRequest(Request request) {
        // True only when the given request equals the one most recently stored under "0".
        return requestCache.get("0").equals(request);
    }

    // 清楚表格数据
    final void clearList() {
        // Clears in place because the adapter and table hold this list. The fresh HistoryPage
        // resets paging, so both progress bars are recomputed as for an empty table.
        fundList.clear();
        pageData = new HistoryPage();
        updateProgressBars();
        tableView.setData(false, null, fundList);
    }

    @Override
    protected GTitleBar getTitleBar() {
        return this.titleBar;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key and the title bar's left button share goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onLeftClick() {
        goBack();
    }

    private void goBack() {
        PageBackStack.goBack(this);
    }

    @Override
    public void onScrollRefresh(TableView tableview) {
        // scrollRefresh is cleared before the request, so parseResponse ends the table's refresh
        // when the reply arrives; requestFunds skips showLoading while the table is refreshing.
        scrollRefresh = false;
        requestFunds();
    }
}
