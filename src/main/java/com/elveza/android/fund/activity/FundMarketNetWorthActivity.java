/*
 * Shows fund net-worth rankings in a two-part table, with a navigation bar of six category tabs
 * and a fallback list of sub-types. initTabSettings fills tabSettings with fourteen
 * FundListAdapter instances, and currentTabType indexes that list everywhere: it picks the
 * right-side renderer and header, parses responses and builds the paged request. Selecting a tab
 * resets fundList and itemList and sends a request whose identity is cached, so onRequest accepts
 * only that request's response; parseResponse then fills itemList and signals the handler.
 * updateSortHeaders runs after each tab change to rebuild the table adapter, the header views and
 * the default sort column.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.activity.ranking.FinancialServiceRightAdapter;
import com.elveza.android.fund.activity.ranking.FixedProfitRightAdapter;
import com.elveza.android.fund.activity.ranking.FundListAdapter;
import com.elveza.android.fund.activity.ranking.ListType;
import com.elveza.android.fund.activity.ranking.OpenFundRightAdapter;
import com.elveza.android.fund.activity.ranking.RightPartType3Adapter;
import com.elveza.android.fund.activity.ranking.RightPartType4Adapter;
import com.elveza.android.fund.activity.ranking.RightPartType5Adapter;
import com.elveza.android.fund.adapter.FundTableAdapter;
import com.elveza.android.fund.adapter.RowRenderer;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.FundNetWorth;
import com.elveza.android.fund.bean.a.CategorizedItemList;
import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;
import com.elveza.android.fund.busi.titlebar.callbacks.RightClickable;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.NavigateBarNoAnim;
import com.elveza.android.fund.ui.NavigateClickListener;
import com.elveza.android.fund.ui.bottommenu.BottomInfo;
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

public class FundMarketNetWorthActivity extends BaseActivity2 implements
		LeftClickable, RightClickable, RightSecondClickable {

	/**
	 * Tab labels for the navigation bar; index 5 is the tab selectTab answers by showing listView
	 * instead of the table. navTabNames[0] and navTabNames[1] are also passed to the adapters as
	 * sort fields.
	 */
	private static String[] navTabNames = new String[] { "全部", "股票", "混合", "债券",
			"货币", "更多" };
	/**
	 * Entries of the ArrayAdapter shown in listView; there are nine, the same count as the
	 * adapters stored after index 4 in tabSettings.
	 */
	static String[] subTypeNames = { "指数", "QDII", "ETF", "LOF", "理财", "创新封基",
			"分级基金", "固定收益类", "传统封基" };

	ListView listView;

	BottomInfo bottomInfo;
	TableView tableView;
	/**
	 * These four parallel arrays are re-created by updateSortHeaders with one slot per header
	 * layout id of the current adapter; sortSelected marks the active sort column.
	 */
	LinearLayout[] sortHeaderLayouts;
	byte sortColumn;
	/**
	 * 0 goes with the down arrow and 1 with the up arrow in updateSortHeaders; the value is sent
	 * together with listSortField to buildNetWorthRequest.
	 */
	byte sortDirection;
	private TextView[] sortHeaderTexts;
	ImageView[] sortArrows;
	boolean[] sortSelected;

	private TextRequest requestBuilder;

	private GTitleBar titleBar;
	NavigateBarNoAnim navigateBar;

	private FundTableAdapter tableAdapter;

	byte lastTab = -1;
	List fundList = new ArrayList();
	private List cacheList = new ArrayList();
	CategorizedItemList itemList = new CategorizedItemList();
	/**
	 * Server sort key taken from the current adapter's headers array, such as "zdf"; it stays
	 * empty until the first tab is selected.
	 */
	String listSortField = "";
	private boolean firstLoad = true;
	private NetWorthPageToastListener positionListener = new NetWorthPageToastListener(this);
	byte currentTabType = 0;
	/**
	 * One FundListAdapter per tab type, indexed by currentTabType; it is filled once in
	 * initTabSettings before any view setup reads it.
	 */
	ArrayList tabSettings = new ArrayList();
	private boolean firstShow = true;
	/**
	 * Only key "0" is used, so this table holds just the most recent request.
	 */
	private Hashtable requestCache = new Hashtable();
	private Handler handler = new MarketNetWorthHandler(this);
	int loadCount = 0;
	boolean refreshing = false;
	private NavigateClickListener navigateListener = new NetWorthTabListener(this);

	View.OnClickListener sortHeaderClickListener = new NetWorthSortClickListener(
			this);

	AdapterView.OnItemClickListener itemClickListener = new NetWorthItemClickListener2(
			this);

	/**
	 * Builds the fourteen adapters, each with its columns, sort keys and fund type code. Each
	 * headers array gives the sort key per column, and an empty key leaves that column unsortable;
	 * the OpenFundRightAdapter instances list four keys for three columns.
	 */
	private void initTabSettings() {
		// Static setting shared by all FundListAdapter instances, set before any adapter is built.
		FundListAdapter.setListType(ListType.TYPE_NETWORTH);

		OpenFundRightAdapter openfundrightadapter = new OpenFundRightAdapter(
				this);
		openfundrightadapter.setSortField(navTabNames[0]);
		openfundrightadapter
				.setColumns(new String[] { "最新净值", "日涨幅", "操作" });
		openfundrightadapter.setHeaders(new String[] { "dwjz", "zdf", "", "" });
		openfundrightadapter.setFundTypeCode("1");
		OpenFundRightAdapter openfundrightadapter2 = new OpenFundRightAdapter(
				this);
		openfundrightadapter2.setSortField(navTabNames[0]);
		openfundrightadapter2
				.setColumns(new String[] { "最新净值", "日涨幅", "操作" });
		openfundrightadapter2.setHeaders(new String[] { "dwjz", "zdf", "", "" });
		openfundrightadapter2.setFundTypeCode("2");
		OpenFundRightAdapter openfundrightadapter3 = new OpenFundRightAdapter(
				this);
		openfundrightadapter3.setSortField(navTabNames[0]);
		openfundrightadapter3
				.setColumns(new String[] { "最新净值", "日涨幅", "操作" });
		openfundrightadapter3.setHeaders(new String[] { "dwjz", "zdf", "", "" });
		openfundrightadapter3.setFundTypeCode("3");
		OpenFundRightAdapter openfundrightadapter4 = new OpenFundRightAdapter(
				this);
		openfundrightadapter4.setSortField(navTabNames[0]);
		openfundrightadapter4
				.setColumns(new String[] { "最新净值", "日涨幅", "操作" });
		openfundrightadapter4.setHeaders(new String[] { "dwjz", "zdf", "", "" });
		openfundrightadapter4.setFundTypeCode("4");
		RightPartType3Adapter rightparttype3adapter = new RightPartType3Adapter(
				this);
		rightparttype3adapter.setSortField(navTabNames[1]);
		rightparttype3adapter
				.setColumns(new String[] { "万份收益", "七日年化", "操作" });
		rightparttype3adapter.setHeaders(new String[] { "dwjz", "ljjz", "", "" });
		rightparttype3adapter.setFundTypeCode("10");
		OpenFundRightAdapter openfundrightadapter5 = new OpenFundRightAdapter(
				this);
		openfundrightadapter5.setSortField(navTabNames[0]);
		openfundrightadapter5
				.setColumns(new String[] { "最新净值", "日涨幅", "操作" });
		openfundrightadapter5.setHeaders(new String[] { "dwjz", "zdf", "", "" });
		openfundrightadapter5.setFundTypeCode("5");
		OpenFundRightAdapter openfundrightadapter6 = new OpenFundRightAdapter(
				this);
		openfundrightadapter6.setSortField(navTabNames[0]);
		openfundrightadapter6
				.setColumns(new String[] { "最新净值", "日涨幅", "操作" });
		openfundrightadapter6.setHeaders(new String[] { "dwjz", "zdf", "", "" });
		openfundrightadapter6.setFundTypeCode("6");
		OpenFundRightAdapter openfundrightadapter7 = new OpenFundRightAdapter(
				this);
		openfundrightadapter7.setSortField(navTabNames[0]);
		openfundrightadapter7
				.setColumns(new String[] { "最新净值", "日涨幅", "操作" });
		openfundrightadapter7.setHeaders(new String[] { "dwjz", "zdf", "", "" });
		openfundrightadapter7.setFundTypeCode("7");
		OpenFundRightAdapter openfundrightadapter8 = new OpenFundRightAdapter(
				this);
		openfundrightadapter8.setSortField(navTabNames[0]);
		openfundrightadapter8
				.setColumns(new String[] { "最新净值", "日涨幅", "操作" });
		openfundrightadapter8.setHeaders(new String[] { "dwjz", "zdf", "", "" });
		openfundrightadapter8.setFundTypeCode("8");
		FinancialServiceRightAdapter financialServiceRightAdapter = new FinancialServiceRightAdapter(
				this);
		financialServiceRightAdapter.setSortField(navTabNames[0]);
		financialServiceRightAdapter.setColumns(new String[] { "万份收益",
				"七日年化", "下一开放日", "操作" });
		financialServiceRightAdapter.setHeaders(new String[] { "dwjz", "ljjz",
				"", "" });
		financialServiceRightAdapter.setFundTypeCode("11");
		OpenFundRightAdapter fof = new OpenFundRightAdapter(this);

		fof.setSortField(navTabNames[0]);
		fof.setColumns(new String[] { "最新净值", "日涨幅", "操作" });
		fof.setHeaders(new String[] { "dwjz", "zdf", "", "" });
		fof.setFundTypeCode("22");
		RightPartType5Adapter rightparttype5adapter = new RightPartType5Adapter(
				this);
		rightparttype5adapter.setSortField(navTabNames[0]);
		rightparttype5adapter.setColumns(new String[] { "最新净值", "日涨幅", "市价",
				"折价率", "操作" });
		rightparttype5adapter.setHeaders(new String[] { "dwjz", "zdf", "sj",
				"zjl", "" });
		rightparttype5adapter.setFundTypeCode("9");
		FixedProfitRightAdapter fixedProfitRightAdapter = new FixedProfitRightAdapter(
				this);
		fixedProfitRightAdapter.setSortField(navTabNames[0]);
		fixedProfitRightAdapter.setColumns(new String[] { "最新净值", "日涨幅", "封闭期",
				"约定年收\n益率", "下一开放日" });
		fixedProfitRightAdapter.setHeaders(new String[] { "dwjz", "zdf", "", "",
				"nkfr" });
		fixedProfitRightAdapter.setFundTypeCode("13");

		RightPartType4Adapter rightParttype4Adpater = new RightPartType4Adapter(
				this);
		rightParttype4Adpater.setSortField(navTabNames[0]);
		rightParttype4Adpater.setColumns(new String[] { "最新净值", "日涨幅", "市价",
				"折价率" });
		rightParttype4Adpater.setHeaders(new String[] { "dwjz", "zdf", "sj",
				"zjl" });
		rightParttype4Adpater.setFundTypeCode("21");
		// The order of these add calls defines the tab indices that currentTabType relies on, e.g.
		// index 4 is the RightPartType3Adapter with code "10" and index 12 is the
		// FixedProfitRightAdapter that updateSortHeaders special-cases; reordering changes both.
		tabSettings.add(openfundrightadapter);
		tabSettings.add(openfundrightadapter2);
		tabSettings.add(openfundrightadapter3);
		tabSettings.add(openfundrightadapter4);
		tabSettings.add(rightparttype3adapter);
		tabSettings.add(openfundrightadapter5);
		tabSettings.add(openfundrightadapter6);
		tabSettings.add(openfundrightadapter7);
		tabSettings.add(openfundrightadapter8);
		tabSettings.add(financialServiceRightAdapter);
		tabSettings.add(fof);
		tabSettings.add(rightparttype5adapter);
		tabSettings.add(fixedProfitRightAdapter);
		tabSettings.add(rightParttype4Adpater);

	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// initTabSettings runs before initView because initTableView reads tabSettings.get(0) and
		// the current tab's header layout.
		initTabSettings();
		setContentView(R.layout.f_activity_fundnetworth);
		FundListAdapter.setListType(ListType.TYPE_NETWORTH);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every fund's isAdded flag is cleared before syncSelectedFunds re-marks the funds still
		// present in the query records, so records removed while this screen was paused stop
		// showing as added.
		for (int i = 0; i < this.fundList.size(); i++) {
			((FundNetWorth) this.fundList.get(i)).isAdded = false;
		}
		syncSelectedFunds();
		// Pushes the same fundList back into the table so the refreshed flags are drawn.
		tableView.setData(false, null, this.fundList);
		bottomInfo.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		bottomInfo.pause();
	}

	@Override
	public void parseResponse(NetworkResponse networkresponse)
			throws JSONException {
		// Only NetworkResponse2 is handled; any other response type is ignored.
		if (networkresponse instanceof NetworkResponse2) {
			// itemList is cleared so that it holds only this page before the current tab's adapter
			// parses into it. The adapter is whichever one currentTabType selects when the
			// response arrives.
			itemList.clearItems();
			((FundListAdapter) this.tabSettings.get(currentTabType)).parseResponse(networkresponse, itemList);
			// Further handling is left to the handler through message 0.
			handler.sendEmptyMessage(0);
		}

	}

	@Override
	public boolean onRequest(Request request) {
		// A response is accepted only if its request equals the one stored by cacheRequest. Each
		// requestPage call overwrites that slot, so a reply to an earlier tab or sort order is
		// refused.
		return ((Request) requestCache.get("0")).equals(request);
	}

	public void cacheRequest(Request request) {
		requestCache.put("0", request);
	}

	/**
	 * The top bar shows when getPageCount() is above zero. The bottom bar shows while
	 * getPageCount() plus the number of loaded funds is below the total. Example: 0 + 20 < 50
	 * shows the bottom bar, while 0 + 50 < 50 hides it.
	 */
	final void updateProgressBars() {

		int topPbVisibility = itemList.getPageCount() > 0 ? View.VISIBLE
				: View.GONE;
		int bottomPbVisibility = itemList.getPageCount() + fundList.size() < itemList
				.getTotalCount() ? View.VISIBLE : View.GONE;
		tableView.setTopProgressBarVisibility(topPbVisibility);
		tableView.setBottomProgressBarVisibility(bottomPbVisibility);
	}

	// 同步已经选择的基金
	protected void syncSelectedFunds() {
		QueryRecordManager querymanager = QueryRecordManager.getInstance();
		Vector vector = querymanager.getRecords();
		// Each record is a String[] whose first element is compared with getPingying(). The inner
		// break stops at the first match, so when two funds share that value only the earlier one
		// is marked. The cost is records times funds.
		for (int i = 0; i < vector.size(); i++) {
			for (int j = 0; j < this.fundList.size(); j++) {
				if (((FundNetWorth) this.fundList.get(j)).getPingying().equals(
						((String[]) vector.get(i))[0])) {
					((FundNetWorth) this.fundList.get(j)).isAdded = true;
					break;
				}
			}
		}
	}

	@Override
	protected void initViews() {
	}

	/**
	 * The title bar and the table are set up first because the navigation call at the end selects
	 * a tab, which needs tableView, listView and the sort header views in place.
	 */
	private void initView() {
		initTitleBar();
		initTableView();
		bottomInfo = (BottomInfo) findViewById(R.id.bottominfo);
		listView = (ListView) findViewById(R.id.lvQT);
		ArrayAdapter arrayadapter = new ArrayAdapter(this, R.layout.fundlist_qt,
				R.id.tvFundListQT, subTypeNames);
		listView.setAdapter(arrayadapter);
		listView.setOnItemClickListener(new NetWorthItemClickListener(this));
		navigateBar = (NavigateBarNoAnim) findViewById(R.id.navbar);
		navigateBar.setButtonCountAndWeight(navTabNames.length, true);
		navigateBar.setButtonText(navTabNames);
		navigateBar.setOnNavigateClickedListener(navigateListener);
		// Calls the tab listener directly with index 0, so the first tab is selected without a
		// user tap.
		navigateListener.onNavigateClicked(0);
	}

	private void initTitleBar() {
		titleBar = (GTitleBar) findViewById(R.id.TitleBar);
		TitleBarHelper.setupTitleBar(this, titleBar, 23, "基金净值");
		titleBar.setSecondToRightButtonRightMargin(50);
		titleBar.requestLayout();
	}

	private void initTableView() {
		tableView = (TableView) findViewById(R.id.tableview);
		Paint paint = new Paint();
		paint.setTextSize(getResources()
				.getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
		// The left column width is the measured width of eight wide characters at the row text
		// size, plus 45dp.
		tableView.setLeftPartWidth((int) paint.measureText("国国国国国国国国")
				+ DeviceUtil.dpToPx(this, 45f));
		tableView.setSortBarHeight(getResources().getDimensionPixelSize(R.dimen.sortheader_height_2));
		tableView.setLeftHeader(R.layout.left_sortheader_type_other);
		tableView.setRightHeader(((FundListAdapter) tabSettings.get(currentTabType)).getHeaderLayoutRes());
		tableView.setCacheDataCount(itemList.getPageSize());
		tableView.setOnPositionChangeListener(positionListener);
		tableView.setOnTableItemClickListener(new NetWorthRowClickListener(this));
		tableView.setOnReachEndListener(new NetWorthPagerListener(this));
		tableView.post(new NetWorthWidthUpdater(this));
		// This adapter is built with adapter 0 and is then replaced by updateSortHeaders for
		// currentTabType.
		tableAdapter = new FundTableAdapter(this, null, fundList, (RowRenderer) tabSettings
				.get(0));
		tableView.setTableAdapter(tableAdapter);

		updateSortHeaders();
	}

	/**
	 * Rebuilds the table for currentTabType: a new FundTableAdapter, the right header layout and
	 * width, then one header per entry of getHeaderLayoutIds(). The adapter's id, column and
	 * header arrays are indexed in parallel, so each must be at least as long as
	 * getHeaderLayoutIds().
	 */
	final void updateSortHeaders() {
		tableAdapter = new FundTableAdapter(this, null, fundList,
				(RowRenderer) tabSettings.get(currentTabType));
		tableView.setTableAdapter(tableAdapter);

		tableView.setRightHeader(((FundListAdapter) tabSettings.get(currentTabType)).getHeaderLayoutRes());
		tableView.setRightPartActualWidth(((FundListAdapter) tabSettings.get(currentTabType))
				.computeListHeight(tableView.getRightPartWidth()));
		tableView.setData(false, null, fundList);
		tableAdapter.setRowRenderer((RowRenderer) tabSettings.get(currentTabType));
		int headerLayoutIds[] = ((FundListAdapter) tabSettings.get(currentTabType))
				.getHeaderLayoutIds();
		int headerTextIds[] = ((FundListAdapter) tabSettings.get(currentTabType))
				.getHeadViewIds();
		int sortArrowIds[] = ((FundListAdapter) tabSettings.get(currentTabType))
				.getSortArrowIds();
		sortHeaderLayouts = new LinearLayout[headerLayoutIds.length];
		sortHeaderTexts = new TextView[headerLayoutIds.length];
		sortArrows = new ImageView[headerLayoutIds.length];
		sortSelected = new boolean[headerLayoutIds.length];
		int index = 0;
		int count = headerLayoutIds.length;
		// Runs once per header layout id. Every arrow starts hidden (8 is View.GONE) and
		// unselected, and only columns with a non-empty sort key get the click listener.
		do {

			if (index >= count)
				break;
			sortHeaderLayouts[index] = (LinearLayout) findViewById(headerLayoutIds[index]);
			sortHeaderTexts[index] = (TextView) findViewById(headerTextIds[index]);
			sortArrows[index] = (ImageView) findViewById(sortArrowIds[index]);
			// only columns with a sort key react to clicks
			if (!((FundListAdapter) tabSettings.get(currentTabType)).getHeaders()[index]
				.equals(""))
				sortHeaderLayouts[index].setOnClickListener(this.sortHeaderClickListener);
			sortArrows[index].setVisibility(8);
			sortSelected[index] = false;
			String columnName = ((FundListAdapter) tabSettings.get(currentTabType))
					.getColumns()[index];
			sortHeaderTexts[index].setText(((FundListAdapter) tabSettings.get(currentTabType))
					.getColumns()[index]);
			sortHeaderTexts[index].setTextColor(getResources().getColor(R.color.textsort));
			index++;
		} while (true);
		// Default sort: index 12 sorts column 4, key "nkfr", with the up arrow and direction 1.
		// Every other tab sorts column 1, e.g. "zdf" or "ljjz", with the down arrow and direction
		// 0.
		int sortIndex;
		if (currentTabType == 12) {
			sortArrows[4].setBackgroundResource(R.drawable.sortuparrow);
			sortDirection = 1;
			sortIndex = 4;
		} else {
			sortArrows[1].setBackgroundResource(R.drawable.sortdownarrow);
			sortDirection = 0;
			sortIndex = 1;
		}
		// This overwrites listSortField, so the value selectTab set is replaced by this default
		// once the headers are rebuilt.
		listSortField = ((FundListAdapter) tabSettings.get(currentTabType))
				.getHeaders()[sortIndex];
		sortSelected[sortIndex] = true;
		// 0 is View.VISIBLE.
		sortArrows[sortIndex].setVisibility(0);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	/**
	 * Switches the tab index and resets sorting to column 1, descending. Index 5 only swaps in
	 * listView and sends nothing; other indices clear the loaded data and request the first page.
	 * resetList and loadData run before updateSortHeaders, so the request uses the field and
	 * direction set here.
	 */
	void selectTab(byte tab) {
		currentTabType = tab;
		listSortField = ((FundListAdapter) tabSettings.get(currentTabType))
				.getHeaders()[1];
		sortDirection = 0;
		if (tab == (byte) 5) {
			tableView.setVisibility(8);
			listView.setVisibility(0);
		} else {
			tableView.setVisibility(0);
			listView.setVisibility(8);
			resetList();
			loadData();
		}
		updateSortHeaders();
	}

	protected void loadData() {
		// The loading indicator is skipped when the table reports that it is at an edge.
		if (!tableView.isAtEdge()) {
			showLoading();
		}
		requestPage();
	}

	private void requestPage() {
		// getPageCount() is passed as the request offset, together with the page size; after
		// resetList both come from a fresh CategorizedItemList.
		int offset = itemList.getPageCount();
		int pageSize = itemList.getPageSize();
		requestBuilder = ((FundListAdapter) tabSettings.get(currentTabType))
				.buildNetWorthRequest(listSortField, sortDirection, offset, pageSize);
		// Cache before sending, so the response is recognised by onRequest.
		cacheRequest(requestBuilder);
		sendRequest(requestBuilder);
	}

	@Override
	public void onRightSecondClick() {
		// Refresh discards every loaded row and requests again from the start with the current
		// sort.
		resetList();
		loadData();
	}

	final void resetList() {
		// New list objects replace the old ones rather than being cleared; updateProgressBars and
		// setData then see the empty state.
		fundList = new ArrayList();
		itemList = new CategorizedItemList();
		updateProgressBars();
		tableView.setData(false, null, this.fundList);
	}

	@Override
	public void onRightClick() {
		setBackTarget();

		startActivity(new Intent(this, FundSearchActivity.class));

	}

	/**
	 * Records this class's name under "back2" on PageBackStack before another screen is opened.
	 */
	public void setBackTarget() {
		Bundle bundle = new Bundle();
		bundle.putString("back2", getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	@Override
	protected GTitleBar getTitleBar() {
		return titleBar;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		boolean flag = false;
		// The back key is consumed and routed through PageBackStack, the same path as the title
		// bar's left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, keyevent);
		}
		return flag;
	}

	@Override
	public void onLeftClick() {
		goBack();
	}

	private void goBack() {
		PageBackStack.goBack(this);
	}

}
