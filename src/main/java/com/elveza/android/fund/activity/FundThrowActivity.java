/*
 * Screen for choosing a fund for regular investment, shown as a paged, sortable fund table with
 * category tabs. Tab clicks go through ThrowSortSelectListener and header clicks through
 * ThrowSortClickListener. loadFunds builds an InvestRequest from pageData's selected category,
 * sortKey, descending and the paging counters. Its response reaches parseResponse, which refills
 * pageData and posts message 0 to ThrowDataHandler; onRequest accepts only the request stored last
 * under key "0". fundItems is shared with the table, and its selected flags are rebuilt from
 * QueryRecordManager records on each resume.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.adapter.FundListAdapter;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.FundThrow;
import com.elveza.android.fund.bean.a.PagedSortList;
import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;
import com.elveza.android.fund.busi.titlebar.callbacks.RightClickable;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.parser.FundAssetParser;
import com.elveza.android.fund.request.InvestRequest;
import com.elveza.android.fund.ui.NavigateBarNoAnim;
import com.elveza.android.fund.ui.NavigateClickListener;
import com.elveza.android.fund.ui.bottommenu.BottomInfo;
import com.elveza.android.fund.ui.table.OnScrollRefreshListener;
import com.elveza.android.fund.ui.table.TableView;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fund.util.callback.ActionCallback;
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
 * 定投选择基金页面
 */
public class FundThrowActivity extends BaseActivity2 implements LeftClickable, RightClickable,
        RightSecondClickable, OnScrollRefreshListener, ActionCallback {

  public TextRequest request;

  public TableView tableView;
  private BottomInfo bottomInfo;
  public NavigateBarNoAnim navigateBar;
  public FundListAdapter adapter;
  public byte sortIndex;

  // nav titles
  public static String[] navTitles = {"全部", "股票", "混合", "债券", "指数", "QDII"};

  public Button[] sortButtons = new Button[5];

  // top sort button enable
  public boolean[] buttonEnabled = new boolean[sortButtons.length];

  // column titles
  public static final String[] columnTitles = {"最新净值", "近1年", "近2年", "近3年", "近5年", "操作"};

  /**
   * Keys of the four period return columns, in the same order as columnTitles entries 1 to 4.
   */
  public String[] dtKeys = {"dt_1n", "dt_2n", "dt_3n", "dt_5n"};

  /**
   * Sort key for each sortable header index: index 0 is the net value column, and 1 to 4 match
   * dtKeys.
   */
  public String[] sortKeys = {"dwjz", "dt_1n", "dt_2n", "dt_3n", "dt_5n"};

  public String sortKey = ""; // default key for sorting
  public boolean descending = true;

  public PagedSortList pageData = new PagedSortList();
  public List<FundThrow> fundItems = new ArrayList<FundThrow>();

  /**
   * Filled in initTable from the six header layout ids; all but the last get headerClickListener.
   */
  public LinearLayout[] headerLayouts = new LinearLayout[columnTitles.length];

  private boolean firstLoad = true;

  public int pageIndex = 1;

  private GTitleBar titleBar;

  /**
   * Receives message 0 from parseResponse once new page data has been parsed.
   */
  public Handler handler = new ThrowDataHandler(this);

  /**
   * Holds only the latest list request, under key "0", which loadFunds overwrites on every call.
   */
  public Hashtable requests = new Hashtable();
  public NavigateClickListener navigateListener = new ThrowSortSelectListener(this);
  /**
   * Category index given to each fresh PagedSortList created in resetList.
   */
  public byte initialSort = -1;

  public byte defaultOrder = 0;

  public TextView[] headerViews = new TextView[columnTitles.length];

  public ImageView[] sortArrows = new ImageView[columnTitles.length];

  public boolean[] sortActive = new boolean[columnTitles.length];

  SharedPreferences sp;

  public ThrowPageToastListener positionListener = new ThrowPageToastListener(this);
  View.OnClickListener headerClickListener = new ThrowSortClickListener(this);
  /**
   * Set to this in initViews, so it is null until onCreate reaches initViews.
   */
  FundThrowActivity activity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.f_activity_fundthrow);
    // The title bar is set up before initViews, whose last step fires the first tab click.
    initTitleBar();
    initViews();
  }

  private void initTitleBar() {
    titleBar = (GTitleBar) findViewById(R.id.TitleBar);
    TitleBarHelper.setupTitleBar(this, titleBar, 30, "选择定投基金");
    titleBar.getRightSecondButton().setVisibility(View.GONE);
  }

  @Override
  protected void onResume() {
    super.onResume();
    bottomInfo.resume();
    // All selection flags are cleared before markSelectedFunds marks them again. Without this, a
    // fund whose record was removed would stay selected.
    for (int i = 0; i < fundItems.size(); i++) {
      FundThrow ft = fundItems.get(i);
      ft.selected = false;
    }
    markSelectedFunds();
    // The table is given the list again so the refreshed selected flags are drawn.
    tableView.setData(false, null, fundItems);
  }

  @Override
  public void onFinished() {
    Bundle extras = new Bundle();
    extras.putString("back2", getClass().getName());
    // The pushed bundle names this class under "back2" for PageBackStack.
    PageBackStack.pushBundle(extras);

  }

  @Override
  public void onRightSecondClick() {



  }

  @Override
  public void onRightClick() {
    // The return bundle is pushed before the search screen starts.
    onFinished();

    Intent intent = new Intent();
    intent.setClass(this, FundSearchActivity.class);
    startActivity(intent);
  }

  @Override
  public void parseResponse(NetworkResponse res) throws JSONException {

    // firstLoad is cleared only in onScrollRefresh, so the pull-to-refresh indicator is finished
    // only after a drag refresh has happened.
    if (!firstLoad)
      tableView.finishRefresh();
    pageData.clearItems();
    // Items are cleared first so the parser refills pageData instead of appending to the old page.
    pageData = FundAssetParser.parseAssetPage(res, pageData, true);
    handler.sendEmptyMessage(0);

  }

  /**
   * marks the funds found in the query records as selected
   */
  public void markSelectedFunds() {
    // Each record is a String[] whose element 0 is compared with the fund code.
    Vector array = QueryRecordManager.getInstance().getRecords();
    for (int c = 0; c < array.size(); c++) {
      for (int n = 0; n < fundItems.size(); n++) {
        if (fundItems.get(n).getFundCode().equals(((String[]) array.get(c))[0])) {
          fundItems.get(n).selected = true;
          // The break stops at the first fund whose code matches; later entries with the same code
          // stay unmarked.
          break;
        }
      }
    }
  }

  @Override
  protected void initViews() {
    activity = this;

    // 表格
    initTable();
    // 底部公告
    bottomInfo = (BottomInfo) findViewById(R.id.bottominfo);

    // 导航按钮
    navigateBar = (NavigateBarNoAnim) findViewById(R.id.navbar);
    navigateBar.setButtonCount(navTitles.length);
    navigateBar.setButtonText(navTitles);
    navigateBar.setOnNavigateClickedListener(navigateListener);

    // The tab listener is set before this call, so the first tab goes through the same path as a
    // user click.
    navigateListener.onNavigateClicked(0); // initialize on the first tab
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initListeners() {

  }

  @SuppressWarnings({"deprecation", "unchecked"})
  public void initTable() {
    tableView = (TableView) findViewById(R.id.tableview);
    // The table mask is shown only the first time; the stored flag keeps it hidden on later
    // visits.
    if (!isAutoScroll()) {
      saveAutoScroll(true);

      tableView.setMaskVisible(true);
    }
    tableView.setDragRefresh(true);
    tableView.setScrollRefreshListener(activity);

    Paint textPaint = new Paint();
    textPaint.setTextSize(activity.getResources().getDimensionPixelSize(
        R.dimen.rankinglistrow_text_size_middle));
    // The left part is as wide as eight wide characters at the row text size, plus 45dp of
    // padding.
    int maxLength = (int) textPaint.measureText("国国国国国国国国");
    int tableStartWidth = maxLength + DeviceUtil.dpToPx(activity, 45.0F);
    tableView.setLeftPartWidth(tableStartWidth);
    tableView.setSortBarHeight(activity.getResources().getDimensionPixelSize(
        R.dimen.sortheader_height_2));

    tableView.setLeftHeader(R.layout.left_sortheader_type_other);

    tableView.setRightHeader(R.layout.right_sortheader_type8items);
    // The table caches as many rows as one page of data.
    tableView.setCacheDataCount(pageData.getPageSize());

    tableView.setOnPositionChangeListener(positionListener);

    tableView.setOnTableItemClickListener(new ThrowItemClickListener(this));
    tableView.setOnReachEndListener(new ThrowPagingListener(this));
    // Posted so the column widths are set after the table has been laid out.
    tableView.post(new ThrowColumnWidthTask(this));



    // bind to the list
    adapter = new FundListAdapter(activity,
        null,
        fundItems,
        true
    );

    // The adapter wraps the fundItems list that exists at this point.
    tableView.setTableAdapter(adapter);

    // setup the header and assign text
    int[] scrollHeaderIds = {R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3,
        R.id.headerlayout4, R.id.headerlayout5, R.id.headerlayout6};
    int[] headTextIds = {R.id.headview1, R.id.headview2, R.id.headview3, R.id.headview4,
        R.id.headview5, R.id.headview6};
    int[] arrowIds = {R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3, R.id.sortarrow4,
        R.id.sortarrow5, R.id.sortarrow6};
    int colCount = scrollHeaderIds.length;
    // For each of the six columns, this binds the layout, title and arrow views, hides the arrow
    // and sets the title from columnTitles.
    for (int c = 0; c < colCount; c++) {
      headerLayouts[c] = (LinearLayout) activity.findViewById(scrollHeaderIds[c]);
      headerViews[c] = (TextView) activity.findViewById(headTextIds[c]);
      sortArrows[c] = (ImageView) activity.findViewById(arrowIds[c]);
      if (c < scrollHeaderIds.length - 1) {
        // the last column is not sortable
        headerLayouts[c].setOnClickListener(headerClickListener);
      }
      sortArrows[c].setVisibility(View.GONE);
      headerViews[c].setText(columnTitles[c]);
    }
    // by default sort on the "近1年" column
    sortKey = this.sortKeys[1];
    // Only column 1 starts as the active sort, with its down arrow shown, which matches descending
    // being true.
    sortActive[1] = true;
    sortArrows[1].setBackgroundResource(R.drawable.sortdownarrow); // down arrow as default
    sortArrows[1].setVisibility(View.VISIBLE);
    sortIndex = 0;

  }

  private void saveAutoScroll(boolean b) {
    sp = getSharedPreferences("autoScroll", MODE_PRIVATE);
    // commit writes the flag synchronously, so it is stored before isAutoScroll can read it again.
    sp.edit().putBoolean("hasScroll", b).commit();

  }

  private boolean isAutoScroll() {
    sp = getSharedPreferences("autoScroll", MODE_PRIVATE);

    return sp.getBoolean("hasScroll", false);
  }

  /**
   * request the list data again; useful when the tab changes or refresh is
   * triggered
   */
  public void loadFunds(boolean bRefresh)
  {
    // A loading indicator appears only when the table is not at an edge and the call is not a drag
    // refresh.
    if (!tableView.isAtEdge()) {
      if (!bRefresh) {
        activity.showLoading();
      }
    }

    // The current page count is sent as the start offset, with one page size as the number of
    // rows.
    int start = pageData.getPageCount();
    int size = pageData.getPageSize();
    request = InvestRequest.buildInvestRequest(pageData.getSelectedSort(), sortKey,
        descending ? "desc" : "asc", start, size, true);
    requests.put(0 + "", request);
    sendRequest(request);
  }

  @Override
  public boolean onRequest(Request request) {
    // Responses to any request other than the stored list request are refused.
    if (((Request) requests.get(0 + "")).equals(request)) {
      return true;
    } else {
      return false;
    }
  }



  @Override
  public void onError(Exception error, HttpHandler resp) {
    super.onError(error, resp);
    // The refresh indicator and loading view are both dismissed, so a failed request leaves
    // neither showing.
    tableView.finishRefresh();
    cancelLoading();
  }

  /**
   * reset the list and sorting information
   */
  public void sortBy(byte sort) {
    // Clicking header 1 then runs the normal header sort path, starting from the 近1年 key.
    pageData.selectByIndex(sort);
    resetList();
    sortKey = sortKeys[1];
    sortIndex = 1;

    headerLayouts[1].performClick();

  }



  /**
   * clear the list and reset the data; when user requests a new sort
   */
  public void resetList() {
    // A new list and a new PagedSortList replace the old ones, and the table is redrawn with the
    // empty list.
    fundItems = new ArrayList(); // clear the list
    pageData = new PagedSortList();
    pageData.selectByIndex(initialSort);
    updateProgressBars();
    tableView.setData(false, null, fundItems);

  }

  public void updateProgressBars() {
    // The top bar shows when earlier pages exist. The bottom bar shows while loaded rows fall
    // short of the total: with page count 20, 20 items and total 55, 40 < 55 keeps it visible.
    int top = (pageData.getPageCount() > 0) ? View.VISIBLE : View.GONE;
    int bottom = ((pageData.getPageCount() + fundItems.size()) < pageData.getTotalCount()) ? View.VISIBLE
        : View.GONE;
    tableView.setTopProgressBarVisibility(top);
    tableView.setBottomProgressBarVisibility(bottom);

  }

  @Override
  public void onPause() {
    super.onPause();
    bottomInfo.pause();
  }

  @Override
  public void onScrollRefresh(TableView tableview) {
    // After a drag refresh, parseResponse also finishes the refresh indicator.
    firstLoad = false;
    loadFunds(true);
  }

  @Override
  public void onLeftClick() {
    PageBackStack.goBack(this);
  }

}
