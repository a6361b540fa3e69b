/*
 * Shows a fund rating table with one column per rating source, switched by a tab bar and sorted by
 * clicking column headers. onCreate builds the views, and initTableView calls loadTable, which
 * rebuilds the adapter, column titles and sort keys for a tab type and then fires a click on the
 * first header. Rating pages are requested with the selected period, sort key and direction, and
 * parseResponse fills pageData before signalling the handler. fundList, pageData, pageMode and the
 * sort fields are state shared by resetData, loadTable and the listener classes. onRequest matches
 * only the most recently built request.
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

import com.elveza.android.fund.activity.ranking.FundListAdapter;
import com.elveza.android.fund.adapter.StarsTableAdapter;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.FundStars;
import com.elveza.android.fund.bean.a.PagedPeriodList;
import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;
import com.elveza.android.fund.busi.titlebar.callbacks.RightClickable;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.parser.FundRankParser;
import com.elveza.android.fund.request.RatingRequest;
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

/**
 * 基金评级页面
 */
public class FundMarketStarsActivity extends BaseActivity2 implements RightClickable,LeftClickable,RightSecondClickable{

	/**
	 * Tab labels; the navigation bar gets one button per entry, six in all.
	 */
	private static String[] navButtonTexts = new String[] { "全部", "股票", "混合",
			"债券", "货币", "更多" };
	NavigateBarNoAnim navigateBar;
	private GTitleBar titleBar;
	TableView tableView;
	ListView listView;
	byte pageType = 0;
	/**
	 * Divisor for the right part's width in loadTable, recomputed on every loadTable call.
	 */
	double widthRatio;
	String[] headerTitles = new String[] { "海通证券", "招商证券", "上海证券", "晨星",
			"济安金信", "操作" };
	/**
	 * Server sort field per rating column, index-aligned with headerTitles; loadTable replaces
	 * both arrays together and gives the last, unsortable column an empty key.
	 */
	String[] sortKeys = new String[] { "pjht", "pjzs", "pjsz", "pjcx", "pjja" };
	PagedPeriodList pageData = new PagedPeriodList();
	List fundList = new ArrayList();
	/**
	 * Sized from the initial six titles, so these arrays can hold every header loadTable binds, at
	 * most five.
	 */
	LinearLayout[] headerLayouts = new LinearLayout[headerTitles.length];
	/**
	 * Sort field sent with each page request; loadTable sets it to the first column's key.
	 */
	String sortKey = "";
	/**
	 * Sent as "desc" when true and "asc" when false.
	 */
	boolean descending = true;
	private TextView[] headerTextViews = new TextView[headerTitles.length];
	ImageView[] sortArrows = new ImageView[headerTitles.length];
	boolean[] headerSelected = new boolean[headerTitles.length];
	private BottomInfo bottomInfo;
	private StarsPageToastListener positionListener = new StarsPageToastListener(
			this);
	static String[] listItems = new String[] { "指数", "封闭" };
	boolean loaded = false;
	/**
	 * Current tab type; resetData uses it to pick the period in the fresh pageData.
	 */
	byte pageMode = 0;
	private StarsTableAdapter tableAdapter;
	private Handler handler = new StarsUpdateHandler(this);
	private NavigateClickListener navigateListener = new StarsTabSelectListener(this);
	byte sortIndex;
	View.OnClickListener headerClickListener = new StarsSortClickListener(this);
	private TextRequest requesttoken;
	/**
	 * Holds the latest request under key "0"; each new request overwrites it, and onRequest
	 * compares against it.
	 */
	private Hashtable requestTokenMap = new Hashtable();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.elveza.android.smb.R.layout.f_activity_fundstars);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bottomInfo.resume();
		// Clearing every selected flag before re-marking lets funds that left the query records
		// lose their mark; the table is then redrawn with the same list.
		for (int i = 0; i < fundList.size(); i++) {
			((FundStars) fundList.get(i)).selected = false;
		}
		markSelectedFunds();
		tableView.setData(false, null, fundList);
	}

	@Override
	public void onPause() {
		super.onPause();
		bottomInfo.pause();
	}

	@Override
	public void parseResponse(NetworkResponse reponse) throws JSONException {
		// Only NetworkResponse2 responses are parsed and others are ignored; items are cleared
		// before the parser receives pageData, its return value replaces pageData, and message 0
		// hands the rest to the handler.
		if (reponse instanceof NetworkResponse2) {
			pageData.clearItems();
			pageData = FundRankParser.parseRankPage(reponse, pageData);
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Marks each fund whose code equals the first element of a query record; the inner loop stops
	 * at the first matching fund, so a code listed twice in fundList marks only the earlier entry,
	 * and with no records nothing changes.
	 */
	protected void markSelectedFunds() {
		Vector recentROs = QueryRecordManager.getInstance().getRecords();
		for (int j = 0; j < recentROs.size(); j++) {
			for (int k = 0; k < fundList.size(); k++) {
				String recentQRCode = ((String[]) recentROs.get(j))[0];
				if (((FundStars) fundList.get(k)).getFundCode().equals(
						recentQRCode)) {
					((FundStars) fundList.get(k)).selected = true;
					break;
				}
			}
		}
	}

	private void initTitleBar() {
		titleBar = (GTitleBar) findViewById(R.id.TitleBar);
		TitleBarHelper.setupTitleBar(this, titleBar, 30, "基金评级");
		titleBar.setSecondToRightButtonRightMargin(50);
		titleBar.enableProgressBar();
	}

	private void initNavBar() {
		navigateBar = (NavigateBarNoAnim) findViewById(R.id.navbar);
		navigateBar.setButtonCount(navButtonTexts.length);
		navigateBar.setButtonText(navButtonTexts);
		navigateBar.setOnNavigateClickedListener(navigateListener);
		// Calls the tab listener directly for tab 0, so the first tab's handling runs at startup
		// without a tap.
		navigateListener.onNavigateClicked(0);
	}

	@Override
	protected void initViews() {
		initTitleBar();
		initTableView();
		listView = ((ListView) findViewById(R.id.lvQT));
		ArrayAdapter adapter = new ArrayAdapter(this,
				R.layout.fundlist_qt, R.id.tvFundListQT, listItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new StarsTabItemClickListener(this));
		initNavBar();
		bottomInfo = ((BottomInfo) findViewById(R.id.bottominfo));
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	private void initTableView() {
		tableView = ((TableView) findViewById(R.id.tableview));
		Paint paint = new Paint();
		paint.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.rankinglistrow_text_size_middle));

		// Left part width is the measured width of eight wide characters at the middle row text
		// size, plus 45dp.
		int width = (int) paint.measureText("国国国国国国国国");
		tableView
				.setLeftPartWidth(width + DeviceUtil.dpToPx(this, 45.0F));
		tableView.setLeftHeader(R.layout.left_sortheader_type_other);
		tableView.setRightHeader(R.layout.right_sortheader_type6items);
		// The table caches one page of rows, matching the page size used for requests.
		tableView.setCacheDataCount(PagedPeriodList.defaultPageSize);
		tableView.setSortBarHeight(getResources().getDimensionPixelSize(
				com.elveza.android.smb.R.dimen.sortheader_height_2));
		tableView.setOnPositionChangeListener(this.positionListener);
		tableView.setOnTableItemClickListener(new StarsRowClickListener(this));
		tableView.setOnReachEndListener(new StarsPagingListener(this));
		loadTable(0, true);
	}

	void loadTable(int type, boolean init) {
		tableAdapter = new StarsTableAdapter(this, null, fundList);
		tableView.setTableAdapter(tableAdapter);
		widthRatio = FundListAdapter.columnWidthRatio;
		// Type 5 uses a fixed ratio of 2.0; every other type uses
		// FundListAdapter.columnWidthRatio.
		if (type == 5) {
			widthRatio = 2.0D;
		}
		// Type 4 gives three columns, 5 two, 6 four and any other type five, each ending with the
		// unsortable action column and each using a right header layout with that many items.
		if (type == 4) {
			headerTitles = new String[] { "海通证券", "济安金信", "操作" };
			sortKeys = new String[] { "pjht", "pjja", "" };
			tableView.setRightHeader(R.layout.right_sortheader_type3items);
		} else if (type == 5) {
			headerTitles = new String[] { "济安金信", "操作" };
			sortKeys = new String[] { "pjja", "" };
			tableView.setRightHeader(R.layout.right_sortheader_type2items);
		} else if (type == 6) {
			headerTitles = new String[] { "海通证券", "招商证券", "济安金信", "操作" };
			sortKeys = new String[] { "pjht", "pjzs", "pjja", "" };
			tableView.setRightHeader(R.layout.right_sortheader_type4items);
		} else {
			headerTitles = new String[] { "海通证券", "招商证券", "上海证券", "济安金信",
					"操作" };
			sortKeys = new String[] { "pjht", "pjzs", "pjsz", "pjja", "" };
			tableView.setRightHeader(R.layout.right_sortheader_type5items);
		}

		// On first load the width step is posted to the table's queue through StarsWidthUpdater;
		// later calls set it at once as right part width times column count over widthRatio, e.g.
		// 600 px, two columns and ratio 2.0 give 600 px.
		if (init) {
			tableView.post(new StarsWidthUpdater(this));
		} else {
			tableView
					.setRightPartActualWidth((int) (tableView
							.getRightPartWidth() * headerTitles.length / widthRatio));
			tableView.setData(false, null, fundList);
		}

		int[] layoutRids = { R.id.headerlayout1, R.id.headerlayout2,
				R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5 };
		int[] textRIds = { R.id.headview1, R.id.headview2, R.id.headview3,
				R.id.headview4, R.id.headview5 };
		int[] arrowRIds = { R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3,
				R.id.sortarrow4, R.id.sortarrow5 };
		// stop equals headerTitles.length for each type (3, 2, 4 or 5), so only header views that
		// the chosen layout holds are looked up.
		int stop = layoutRids.length;
		if (type == 4)
			stop = 3;
		else if (type == 5)
			stop = 2;
		else if (type == 6) {
			stop = 4;
		}
		for (int i = 0; i < stop; i++) {
			this.headerLayouts[i] = ((LinearLayout) findViewById(layoutRids[i]));
			this.headerTextViews[i] = ((TextView) findViewById(textRIds[i]));

			this.sortArrows[i] = ((ImageView) findViewById(arrowRIds[i]));

			this.headerTextViews[i].setTextColor(getResources().getColor(
					com.elveza.android.smb.R.color.textsort));

			// 无排序字段的列（操作）不响应点击
			if (!this.sortKeys[i].equals(""))
				this.headerLayouts[i].setOnClickListener(this.headerClickListener);
			// Every arrow starts hidden; only the first column's arrow is shown again below.
			this.sortArrows[i].setVisibility(View.GONE);
			this.headerTextViews[i].setText(headerTitles[i]);
		}

		// The first column becomes the active sort with an up arrow, and its header is clicked in
		// code; each type's first key is non-empty, so the listener attached above receives that
		// click.
		sortKey = this.sortKeys[0];
		this.headerSelected[0] = true;
		this.sortArrows[0].setBackgroundResource(com.elveza.android.smb.R.drawable.sortuparrow);
		this.sortArrows[0].setVisibility(View.VISIBLE);
		sortIndex = 1;
		this.headerLayouts[0].performClick();
	}

	/**
	 * pageMode is stored before resetData because resetData picks the period from it; type 5 only
	 * swaps the table for the list and leaves data and columns untouched.
	 */
	void switchPageMode(byte pageType) {
		pageMode = pageType;
		// 5 为“更多”，显示列表而非表格
		if (pageType == 5) {
			tableView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			tableView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			resetData();
			loadTable(pageType, false);
		}
	}

	protected void requestRatingPage() {
		// The loading indicator is skipped when the table reports it is at an edge.
		if (!this.tableView.isAtEdge()) {
			showLoading();
		}
		// pageData's page count is sent as the page index, together with its page size, the
		// selected period, the sort key and the direction.
		int pageIndex = this.pageData.getPageCount();
		int pageSize = this.pageData.getPageSize();
		this.requesttoken = RatingRequest.buildRatingRequest(
				this.pageData.getSelectedPeriod(), this.sortKey, this.descending ? "desc"
						: "asc", pageIndex, pageSize);
		requestTokenMap.put("0", requesttoken);
		super.sendRequest(requesttoken);
	}

	final void updateProgressBars() {
		// Top bar shows when the page count is above zero; bottom bar shows while page count plus
		// list size is below the total, e.g. count 1, 20 funds and total 50 give 21 < 50, so it
		// shows.
		int top = pageData.getPageCount() > 0 ? View.VISIBLE : View.GONE;
		int bottom = (pageData.getPageCount() + fundList.size()) < pageData
				.getTotalCount() ? View.VISIBLE : View.GONE;
		tableView.setTopProgressBarVisibility(top);
		tableView.setBottomProgressBarVisibility(bottom);
	}

	public void recordBackPage() {
		Bundle bundle = new Bundle();
		// Pushes this class's name under key "back2" onto PageBackStack before the search page
		// opens.
		bundle.putString("back2", getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	@Override
	public void onRightSecondClick() {
		// Drops every loaded row and page, then requests again with the current tab, sort key and
		// direction.
		resetData();
		requestRatingPage();
	}

	@Override
	public void onRightClick() {
		recordBackPage();
		startActivity(new Intent(FundMarketStarsActivity.this,
				FundSearchActivity.class));
	}

	@Override
	public boolean onRequest(Request request) {
		// True only for a request equal to the last one built in requestRatingPage.
		return ((Request) requestTokenMap.get("0")).equals(request);
	}

	/**
	 * The same list object is cleared rather than replaced; pageData is replaced by a new one
	 * whose period comes from pageMode, then progress bars and the empty table are refreshed.
	 */
	final void resetData() {
		fundList.clear();
		pageData = new PagedPeriodList();
		pageData.selectByIndex(pageMode);
		updateProgressBars();
		tableView.setData(false, null, fundList);
	}

	public PagedPeriodList getPageData() {
		return pageData;
	}

	@Override
	protected GTitleBar getTitleBar() {
		return titleBar;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		boolean back = true;
		// Back is always consumed and routed through PageBackStack; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		} else {
			back = super.onKeyDown(keyCode, keyevent);
		}
		return back;
	}

	private void goBack() {
		PageBackStack.goBack(this);
	}

	@Override
	public void onLeftClick() {
		goBack();
	}

}
