/*
 * Shows the user's watchlist funds in a scrollable table split into four tabs (open-end,
 * money-market, wealth-management and closed-end), each backed by its own FundListAdapter subclass
 * that supplies column titles, header keys, request building, reply parsing and row rendering.
 * Startup builds the tab adapters, restores the first tab's last parsed page from preferences,
 * binds the views, starts an account sync when sync is on, and then loads the selected tab. A load
 * asks the current tab adapter for one request of up to 10000 rows; the network layer hands the
 * reply to parseResponse, which fills fundPage and sends message 0 to SelfSelectedDataHandler.
 * Sync and import outcomes arrive in onMessage, which resets the page and reloads, and
 * selectedTab, fundList and fundPage are the shared state that every step reads.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.FundLoginActivity;
import com.elveza.android.fund.activity.fundtrade.FundRedemptionNextActivity;
import com.elveza.android.fund.activity.ranking.CurrencyFundRightAdapter;
import com.elveza.android.fund.activity.ranking.FinancialServiceAdapter;
import com.elveza.android.fund.activity.ranking.FundListAdapter;
import com.elveza.android.fund.activity.ranking.ListType;
import com.elveza.android.fund.activity.ranking.SelfOpenFundAdapter;
import com.elveza.android.fund.activity.ranking.SelfTraditionalCloseEndAdapter;
import com.elveza.android.fund.adapter.FundTableAdapter;
import com.elveza.android.fund.adapter.RowRenderer;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.FundNetWorth;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.a.CategorizedItemList;
import com.elveza.android.fund.bean.fundtrade.AssetsData;
import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.NavigateBarNoAnim;
import com.elveza.android.fund.ui.NavigateClickListener;
import com.elveza.android.fund.ui.bottommenu.BottomInfo;
import com.elveza.android.fund.ui.table.TableView;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.AppConstants;
import com.elveza.android.fund.util.AppUtil;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.stock.cache.FundSyncManager;
import com.elveza.android.fund.util.stock.cache.StockManager;
import com.elveza.android.fundsync.activity.FundEastLoginActivity;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As LeftClickable, the title bar's left button leaves through PageBackStack; as MessageCallback,
 * onMessage handles sync and import outcomes by their what code.
 */
public class FundSelfSelectedActivity extends BaseActivity2 implements LeftClickable, MessageCallback {

	public static final String CLASS_NAME = FundSelfSelectedActivity.class.getName();
	TableView tableView;
	private CallbackHandler callbackHandler;
	/**
	 * The order of these titles fixes the tab index: selectedTab, positions in tabPages and the
	 * request code all use the same 0 to 3 index.
	 */
	private static String[] TAB_NAMES = new String[] { "开放", "货币", "理财", "封闭" };
	private FundTableAdapter adapter;
	/**
	 * Index of the visible tab into tabPages and TAB_NAMES; requestPage casts it straight to the
	 * short request code.
	 */
	byte selectedTab = 0;
	/**
	 * Rows currently shown; each FundTableAdapter is given this same list object, so clearing it
	 * in place also empties the table's data.
	 */
	List fundList = new ArrayList();
	private NavigateBarNoAnim navBar;
	/**
	 * These four arrays start sized to the tab count, but setupTable replaces them with arrays
	 * sized to the current tab's header count, so from then on they are indexed by column.
	 */
	LinearLayout[] tabLayouts = new LinearLayout[TAB_NAMES.length];
	private TextView tabTexts[] = new TextView[TAB_NAMES.length];
	ImageView[] tabIcons = new ImageView[TAB_NAMES.length];
	boolean[] tabToggled = new boolean[TAB_NAMES.length];
	/**
	 * Page holder the tab adapters parse into; the reset paths give it a page size of 10000 so the
	 * whole watchlist fits one page, and the first tab's copy is cached in preferences.
	 */
	CategorizedItemList fundPage = new CategorizedItemList();
	/**
	 * Page index passed to the request builder; setupTable sets it back to 0.
	 */
	byte pageNo;
	byte pendingFlag;
	/**
	 * Filter text sent with each request; every reset path clears it to the empty string.
	 */
	String queryKey = "";
	Vector rowCache = null;
	private SelfSelectedPageToastListener positionListener = new SelfSelectedPageToastListener(
			this);
	/**
	 * One adapter per tab, added by initTabPages in TAB_NAMES order; index 0 also renders the
	 * table before any tab is chosen.
	 */
	ArrayList<FundListAdapter> tabPages = new ArrayList<FundListAdapter>();
	private TextRequest currentRequest2;
	private String pendingText = "";

	BottomInfo bottomInfo;

	private GTitleBar titleBar;
	private SelfSelectedRefreshReceiver refreshReceiver;
	/**
	 * 正在下载自选基金数据
	 */
	boolean syncing = false;
	/**
	 * 同步完成后的重新加载，不再同步
	 */
	boolean reloadAfterSync = false;
	private NavigateClickListener navClickListener = new SelfSelectedModeListener(
			this);
	/**
	 * 存放页面请求
	 */
	private Hashtable requestMap = new Hashtable();

	/**
	 * Holds the import hint and buttons; it is shown instead of the table when the current tab has
	 * no items.
	 */
	private RelativeLayout emptyLayout;

	private ImageView hintImage;

	/**
	 * 初始化tab信息
	 */
	private void initTabPages() {
		// Each adapter gets its tab title as sort field, column titles, header keys and a type
		// code; the header keys line up with the columns by position, and an empty key marks a
		// column that setupTable leaves unsortable, such as the action column of the first three
		// tabs.
		FundListAdapter.setListType(ListType.TYPE_SELFFUND);

		SelfOpenFundAdapter fundListAdapter = new SelfOpenFundAdapter(this);
		fundListAdapter.setSortField(TAB_NAMES[0]);
		fundListAdapter.setColumns(new String[] { "净值估算", "估算涨幅", "最新净值",
				"日涨幅", "操作" });
		fundListAdapter.setHeaders(new String[] { "gz",
				"gzzl", "dwjz", "rzl", "" });
		fundListAdapter.setFundTypeCode("kf");
		// The add calls must stay in TAB_NAMES order, because every lookup goes by position.
		tabPages.add(fundListAdapter);

		CurrencyFundRightAdapter currencyRightAdapter = new CurrencyFundRightAdapter(
				this);
		currencyRightAdapter.setSortField(TAB_NAMES[1]);
		currencyRightAdapter.setColumns(new String[] { "万份收益", "七日年化", "操作" });
		currencyRightAdapter.setHeaders(new String[] { "dwjz",
				"ljjz", "" });
		currencyRightAdapter.setFundTypeCode("hb");
		tabPages.add(currencyRightAdapter);

		FinancialServiceAdapter financialServiceAdapter = new FinancialServiceAdapter(
				this);
		financialServiceAdapter.setSortField(TAB_NAMES[2]);
		financialServiceAdapter.setColumns(new String[] { "万份收益", "七日年化",
				"下一开放日", "操作" });
		financialServiceAdapter.setHeaders(new String[] { "dwjz",
				"ljjz", "", "" });
		financialServiceAdapter.setFundTypeCode("lc");
		tabPages.add(financialServiceAdapter);

		SelfTraditionalCloseEndAdapter travelCloseEndAdapter = new SelfTraditionalCloseEndAdapter(
				this);
		travelCloseEndAdapter.setSortField(TAB_NAMES[3]);
		travelCloseEndAdapter.setColumns(new String[] { "最新价", "涨跌幅", "成交量(手)",
				"成交额(万)", "昨收" });
		travelCloseEndAdapter.setHeaders(new String[] { "zxj",
				"rzl", "cjl", "cje", "zs" });
		travelCloseEndAdapter.setFundTypeCode("fb");
		tabPages.add(travelCloseEndAdapter);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Tab adapters must exist before initViews9, since applyTabCounts, initTableView and
		// setupTable all index tabPages.
		initTabPages();

		this.setContentView(R.layout.f_activity_fundselfselected);
		callbackHandler = HandlerManager.getInstance().getHandler(FundSelfSelectedActivity.this);
		FundListAdapter.setListType(ListType.TYPE_SELFFUND);
		// 从缓存中获取自选基金数据
		Object obj = SharedPrefsHelper.getObject(
				getPreferences(), CLASS_NAME);
		// A page cached by parseResponse for the first tab is restored so rows can appear before
		// the network answers; fundList then refers to that page's item list.
		if (obj != null) {
			fundPage = (CategorizedItemList) obj;
			fundList = fundPage.getItems();
		}
		this.initViews9();
		// When sync is on, the account sync starts at once; syncing stays true until onMessage
		// receives code 0 or 1.
		if (QueryRecordManager.getInstance().isSyncStock()) {
			syncing = true;
			FundSyncManager.getInstance(FundSelfSelectedActivity.this).syncFund(
					callbackHandler);
		}
		registerRefreshReceiver();
		// Loads the selected tab while keeping the restored page and rows instead of starting from
		// an empty page.
		this.resetAndLoad();
	}

	/**
	 * Reads NEED_ANIM, which counts as true when never written; initTableView shows the table mask
	 * only when it is true.
	 */
	final boolean needAnim() {
		return getPreferences().getBoolean(
				"NEED_ANIM", true);
	}

	@Override
	protected GTitleBar getTitleBar() {
		return titleBar;
	}

	/**
	 * Binds every view of the inflated layout and loads the tab items; onActivityResult runs it
	 * again after inflating the layout anew, which rebinds every view field to the new views.
	 */
	final void initViews9() {
		initTitleBar();
		initSyncBar();
		applyTabCounts();
		bottomInfo = (BottomInfo) findViewById(R.id.bottominfo);
		emptyLayout = (RelativeLayout) findViewById(R.id.rlSelfFundHint);
        hintImage = (ImageView) findViewById(R.id.imageview_hint);
        hintImage.setOnClickListener(hintClickListener);
        importButton = (Button)findViewById(R.id.btnImportFunds);
        syncButton = (Button)findViewById(R.id.btnSyncFunds);
		this.initTableView();
		this.initNavBar();
	}

	private void initNavBar() {
		navBar = (NavigateBarNoAnim) findViewById(R.id.navbar);
		navBar.setButtonCount(TAB_NAMES.length);
		navBar.setButtonText(TAB_NAMES);
		navBar.setOnNavigateClickedListener(navClickListener);
		navBar.setClickedButton(selectedTab);
	}

	/**
	 * Fills each tab adapter from the matching record group kept by QueryRecordManager, in tab
	 * order; isListEmpty, refreshData and every total count read these items.
	 */
	private void applyTabCounts() {
		tabPages.get(0).setItems(QueryRecordManager
				.getInstance().getTypeOneRecords());
		tabPages.get(1).setItems(QueryRecordManager.getInstance()
				.getTypeTwoRecords());
		tabPages.get(2).setItems(QueryRecordManager.getInstance()
				.getTypeThreeRecords());
		tabPages.get(3).setItems(QueryRecordManager.getInstance()
				.getTypeFourRecords());

	}

	/**
	 * Passes the current sync setting to StockManager.loadStocks.
	 */
	void initSyncBar() {
		StockManager.getInstance().setContext(this)
				.loadStocks(QueryRecordManager.getInstance().isSyncStock());
	}

	private void initTitleBar() {
		titleBar = (GTitleBar) findViewById(R.id.TitleBar);	
		TitleBarHelper.setupTitleBar(this, titleBar, 10,
				"自选基金");
		titleBar.setRightButton(0, "管理",
				new OpenManagerButtonListener(this));
		titleBar.enableProgressBar();
		titleBar.setRightButtonVisibility(View.VISIBLE);
		titleBar.setSecondToRightButtonListener(new ResetViewClickListener(this));
	}

	/**
	 * Sends a request only when the current tab holds items, so an empty tab sends nothing and
	 * keeps showing the hint.
	 */
	protected void refreshData() {
		if( tabPages.get(selectedTab).getItems() != null && tabPages.get(selectedTab).getItems().size() > 0 ){
			loadData();
		}
	}
	
	/**
	 * Syncs the watchlist with the passport account when sync is on, unless the data was reloaded
	 * by a sync that just ended; otherwise the loading ends here.
	 */
	final void startSync() {
		// onMessage sets reloadAfterSync after a successful sync; when it is set, this call clears
		// it and ends loading instead of starting another sync.
		if (QueryRecordManager.getInstance().isSyncStock() && !reloadAfterSync) {
			syncing = true;
			FundSyncManager.getInstance(FundSelfSelectedActivity.this).syncFund(callbackHandler);
		} else {
			reloadAfterSync = false;
			cancelLoading();
		}
	}

	/**
	 * The loading indicator is skipped when the table reports it is at an edge.
	 */
	private void loadData() {
		if (!tableView.isAtEdge()) {
			showLoading();
		}
		requestPage();

	}

	/**
	 * Asks the current tab adapter for one request covering rows 0 to 10000 with queryKey and
	 * pageNo, tags it with the tab index as its code, records it as the current request and sends
	 * it; on the money-market tab, for example, the code is 1.
	 */
	private void requestPage() {
		currentRequest2 = tabPages.get(selectedTab)
				.buildSelfFundRequest(queryKey, pageNo,0,10000);
		currentRequest2.code = (short) selectedTab;
		putRequest(currentRequest2);
		sendRequest(currentRequest2);

	}

	/**
	 * SelfSelectedRefreshReceiver is given this activity and is registered only for the
	 * RECEIVE_REFRESH action.
	 */
	private void registerRefreshReceiver() {
		refreshReceiver = new SelfSelectedRefreshReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("RECEIVE_REFRESH");
		registerReceiver(refreshReceiver, filter);		
	}

	@Override
	protected void onResume() {
		super.onResume();
		bottomInfo.resume();
		// Each return to the front re-decides between table and hint, so the choice follows the
		// current tab's items.
		updateViewState();

	}
	
	@Override
	public void onPause() {
		super.onPause();
		bottomInfo.pause();
	}
	
	/**
	 * 网络回调函数
	 */
	@Override
	public void parseResponse(NetworkResponse netResponse) throws JSONException {
		// Only NetworkResponse2 replies are handled; any other response type is ignored.
		if (netResponse instanceof NetworkResponse2) {
			NetworkResponse2 response = (NetworkResponse2) netResponse;
			Logger2.debug(response.content);
			switch (response.msgId) {
			case 10006:
				openRedemptionFromAssets(response.content);
				break;
			// Any other message id is a list reply: the page is cleared, the current tab adapter
			// fills it, message 0 tells the data handler to redraw, and only the first tab's page
			// is saved, which is the page onCreate restores.
			default:
				fundPage.clearItems();
				tabPages.get(selectedTab)
						.parseResponse(netResponse, fundPage);
				handler.sendEmptyMessage(0);				
				if (selectedTab == 0) {
					SharedPrefsHelper.putObject(
							getPreferences(), CLASS_NAME,
							fundPage);
				}
				break;
			}
		}
	}
	
    /**
     * 查询当前请求是否为同一个
     * 
     * @param request
     */
    @Override
    public boolean onRequest(Request request) {
        // There is a single slot, keyed by the string form of 0, so a reply matches only if it
        // equals the request that putRequest stored last.
        int key = 0;
        boolean flag = false;
        String ss = String.valueOf(key);
        if (((Request) requestMap.get(ss)).equals(request))
            flag = true;
        return flag;
    }

    /**
     * 往请求表中添加请求
     * 
     * @param request
     */
    public void putRequest(Request request) {
        // Each call overwrites that one slot, so an older request stops matching as soon as a
        // newer one is sent.
        int key = 0;
        this.requestMap.put(String.valueOf(key), request);
    }
	
	/**
	 * On the success description, walks each bank card and its funds, labelling the card as bank
	 * name followed by card number in full-width brackets, and looks for the fund in pendingFund.
	 * The first match clears pendingFund and either opens redemption with that card label and
	 * asset, when method is the string true, or warns that the fund cannot be sold. If nothing
	 * matches, or pendingFund is null, it warns that the fund is not held; any other description
	 * is shown as it stands, and malformed JSON is only printed.
	 */
	private void openRedemptionFromAssets(String description) {
		// Loading ends before parsing, so every branch, a JSON error included, leaves no spinner.
		cancelLoading();
		JSONObject jk;
		try {
			jk = new JSONObject(description);
			if(jk.getString("desc").equals("我的资产获取成功")){
				JSONArray bankInfo = jk.getJSONObject("myAsserts").getJSONArray("bankInfo");
				String bankName [] = new String [bankInfo.length()];
				ArrayList<AssetsData> assetsDataList[] = new ArrayList [bankInfo.length()];
				for(int i = 0 ;i<bankInfo.length();i++){
					bankName[i] = bankInfo.getJSONObject(i).getString("bankName")+"【"+bankInfo.getJSONObject(i).getString("bankCardNo")+"】";
					JSONArray fundList = bankInfo.getJSONObject(i).getJSONArray("fundList");
					assetsDataList[i] = new ArrayList<AssetsData>();
					for (int j = 0;j<fundList.length();j++){
							JSONObject serData = fundList.getJSONObject(j);
							AssetsData assetsData = new AssetsData(serData);
							assetsDataList[i].add(assetsData);
							if(pendingFund !=null && serData.getString("fundCode").equals(pendingFund.getCode())){
								pendingFund = null;							
								if(serData.getString("method").equals("true")){
									Intent intent = new Intent (this,FundRedemptionNextActivity.class);
									intent.putExtra("bankName", bankName[i]);
									intent.putExtra("assetsData",assetsData);
									startActivity(intent);
									// Recording this page lets the redemption flow return here.
									pushBackTarget();
								}else{
								DialogUtil2.showWarning(this, "该支基金不可卖出");
								}
								return;
							}
					}
				}
				DialogUtil2.showWarning(this, "您未持有该支基金");
			}else{
			DialogUtil2.showWarning(this, jk.getString("desc"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Rebuilds table and sort header for selectedTab: a new adapter with the tab's renderer over
	 * the shared fundList, the tab's header layout and right-part width, then the foot tips. Each
	 * column gets its title, a hidden sort arrow and a cleared toggle, and only columns with a
	 * non-empty header key get the sort listener; the open-end tab thus has four sortable columns
	 * out of five, the closed-end tab all five.
	 */
	private void setupTable() {
		adapter = new FundTableAdapter(FundSelfSelectedActivity.this, null, fundList,(RowRenderer) tabPages.get(selectedTab));
		tableView.setTableAdapter(adapter);
		tableView.setRightHeader(tabPages.get(selectedTab)
				.getHeaderLayoutRes());
		tableView.setRightPartActualWidth(tabPages.get(selectedTab)
				.computeListHeight(tableView.getRightPartWidth()));
		tableView.setData(false,null, fundList);
		setupFootTips();
		adapter.setRowRenderer((RowRenderer) tabPages.get(selectedTab));
		int[] headIds = tabPages.get(selectedTab)
				.getHeaderLayoutIds();
		int[] txtIds = tabPages.get(selectedTab)
				.getHeadViewIds();
		int[] imgIds = tabPages.get(selectedTab)
				.getSortArrowIds();
		tabLayouts = new LinearLayout[headIds.length];
		tabTexts = new TextView[headIds.length];
		tabIcons = new ImageView[headIds.length];
		tabToggled = new boolean[headIds.length];
		for (int i = 0, len = headIds.length; i < len; i++) {
			tabLayouts[i] = (LinearLayout) findViewById(headIds[i]);
			tabTexts[i] = (TextView) findViewById(txtIds[i]);
			tabIcons[i] = (ImageView) findViewById(imgIds[i]);
			if (!tabPages.get(selectedTab).getHeaders()[i].equals(""))
				tabLayouts[i].setOnClickListener(tabClickListener);
			tabIcons[i].setVisibility(View.GONE);
			tabToggled[i] = false;
			tabTexts[i].setText(tabPages.get(selectedTab)
					.getColumns()[i]);
		}
		// pageNo resets so the next request starts from the first page.
		pageNo = 0;
	}

	private void showTable() {
		tableView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
	}

	private void showEmptyHint() {

		tableView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Sets isAdded on a fund whose getPingying value equals the first element of a record; each
	 * record marks at most its first match, since break leaves only the inner loop, and funds with
	 * no match keep whatever flag they had.
	 */
	protected void markSelectedFunds() {
		Vector records	=	QueryRecordManager.getInstance().getRecords();
		
		for (int i = 0; i < records.size(); i++) {
			for (int j = 0; j < fundList.size(); j++) {
				if (((FundNetWorth)fundList.get(j)).getPingying().equals(((String[])records.get(i))[0])) {

					((FundNetWorth)fundList.get(j)).isAdded = true;
					break;
				}
			}
		}
		
	}
	
	/**
	 * Returns the synced-account hint when sync is on and the login hint when it is off, and sets
	 * button visibility as a side effect. Across the eight branches the import button shows only
	 * when the tab is empty and the import flag is unset, and the sync button only when the tab is
	 * empty and sync is off; a non-empty tab hides both.
	 */
	protected String buildHintText() {
		String hintText = null;
		// 同步过来的自选
		if (QueryRecordManager.getInstance().isSyncStock()) {
			// 导入过
			if (isSynced()) {
				if (isListEmpty()) {
					hintText = getSyncedHint();
					importButton.setVisibility(View.GONE);
					syncButton.setVisibility(View.GONE);
				} else {
					hintText = getSyncedHint();
					importButton.setVisibility(View.GONE);
					syncButton.setVisibility(View.GONE);
				}
			}
			// 没导入过
			else {
				if (isListEmpty()) {
					hintText = getSyncedHint();
					importButton.setVisibility(View.VISIBLE);
					syncButton.setVisibility(View.GONE);
				} else {
					hintText = getSyncedHint();
					importButton.setVisibility(View.GONE);
					syncButton.setVisibility(View.GONE);
				}
			}
		}
		// 未同步
		else {
			// 导入过
			if (isSynced()) {
				if (isListEmpty()) {
					hintText = getUnloginHint();
					importButton.setVisibility(View.GONE);
					syncButton.setVisibility(View.VISIBLE);
				} else {
					hintText = getUnloginHint();
					importButton.setVisibility(View.GONE);
					syncButton.setVisibility(View.GONE);
				}
			}

			// 没导入过
			else {
				if (isListEmpty()) {
					hintText = getUnloginHint();
					importButton.setVisibility(View.VISIBLE);
					syncButton.setVisibility(View.VISIBLE);

				} else {
					hintText = getUnloginHint();
					importButton.setVisibility(View.GONE);
					syncButton.setVisibility(View.GONE);
				}
			}

		}

		return hintText;
	}

	/**
	 * The top bar shows when the page count is positive; the bottom bar shows when fundList size
	 * plus page count is below the total. With 20 rows, a page count of 1 and a total of 50, 20 +
	 * 1 - 50 = -29, so the bottom bar shows.
	 */
	final void updateProgressBars() {
		int topSize = fundPage.getPageCount();
		int bottomSize = fundList.size() + fundPage.getPageCount()
				- fundPage.getTotalCount();
		int topVisibility = topSize > 0 ? View.VISIBLE : View.GONE;
		int bottomVisibility = bottomSize < 0 ? View.VISIBLE : View.GONE;
		tableView.setTopProgressBarVisibility(topVisibility);
		tableView.setBottomProgressBarVisibility(bottomVisibility);
	}

	/**
	 * The offset is applied only when positive, so a table already taller than the free space is
	 * left as it is.
	 */
	protected void adjustTableHeight() {
		int newListViewHeight	=	this.calcTableHeight();
		
		if (newListViewHeight > 0) {
			tableView.setBodyHeightOffset(newListViewHeight);
		}
	}

	@Override
	protected void initData() {

	}

	private void initTableView() {
		tableView = (TableView) findViewById(R.id.tableview);
		if(needAnim()){
			tableView.setMaskVisible(true);
		}
		Paint p = new Paint();
        p.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
        // The left column is as wide as eight copies of one wide character at the middle row text
        // size, plus 10dp.
        tableView.setLeftPartWidth((int)p.measureText("国国国国国国国国")+DeviceUtil.dpToPx(this, 10.0F));
		tableView.setSortBarHeight(this.getResources().getDimensionPixelSize(
				R.dimen.sortheader_height_2));
		tableView.setLeftHeader(R.layout.left_sortheader_type_self);
		tableView.setRightHeader(tabPages.get(selectedTab)
				.getHeaderLayoutRes());
		// Uses the page size of whatever fundPage holds at this point, which on startup is the
		// restored page.
		tableView.setCacheDataCount(fundPage.getPageSize());
		tableView.setOnPositionChangeListener(positionListener);
		tableView.setOnTableItemClickListener(new FundItemClickListener(this));
		tableView.setOnReachEndListener(new PagingListener(this));		
		
		// Column widths are set in a posted task, so they run after the table has been laid out
		// and has real sizes.
		tableView.post(new SelfSelectedColumnWidthTask(this));
		
		// This first adapter uses the first tab's renderer; setupTable later replaces it with one
		// for the selected tab.
		adapter = new FundTableAdapter(this, null, fundList,
				(RowRenderer) tabPages.get(0));
		tableView.setTableAdapter(adapter);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initListeners() {

	}

	/**
	 * Receives message 0 from parseResponse after each parsed page.
	 */
	private Handler handler = new SelfSelectedDataHandler(this);
	private Button importButton;
	private Button syncButton;

	/**
	 * Resets query, rows and page, taking the total from the given tab's items. setupTable and
	 * refreshData read selectedTab, not tab, so both follow the new tab only when selectedTab was
	 * set to it before this call.
	 */
	void switchTab(byte tab) {
		queryKey = "";
		fundList.clear();
		fundPage = new CategorizedItemList();
		fundPage.setPageSize(10000);
		fundPage.setTotalCount(tabPages.get(tab)
				.getItems().size());
		tableView.setFootTipsVisibility(View.GONE);
		setupTable();
		refreshData();

	}

	/**
	 * Shared listeners: the empty-list hint image uses the first, and setupTable attaches the
	 * second to each sortable header column.
	 */
	View.OnClickListener hintClickListener = new OpenSearchClickListener(this);
	View.OnClickListener tabClickListener = new SelfSelectedSortClickListener(this);

	AdapterView.OnItemClickListener itemClickListener = new NoopItemClickListener(this);

	/**
	 * Pushes this class name under back2 onto PageBackStack before another page opens, so that
	 * page can return here.
	 */
	public void pushBackTarget() {
		Bundle bn = new Bundle();
		bn.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(bn);		
	}
	
	
	@Override
	public void onLeftClick() {
		PageBackStack.goBack(this);
	}

	/**
	 * Empty means the current tab adapter has null or zero items.
	 */
	private boolean isListEmpty() {
			Logger2.debug("mTopMenuSelect:"+selectedTab);
	    return tabPages.get(selectedTab).getItems() == null || tabPages.get(selectedTab).getItems().size()==0;
	}
	
	final void updateViewState() {
		//是否显示导入提示信息
		if (!isListEmpty()) {
			showTable();
		} else {
			showEmptyHint();
		}
		// Called only for its button visibility side effect; the returned text is not used here.
		buildHintText();
	}

	private String getUnloginHint() {
		return "<font color='#888888'>登录通行证账号 多终端同步自选基金<br>也可点击右上角管理中导入持仓基金</font>";
	}

	private String getSyncedHint() {
		StringBuilder sb = new StringBuilder();
		sb.append("<font color='#888888'>自选已同步，当前通行证账号：");
		sb.append("</font><font color='#474747'>");
		// The account user name is shown only after StringUtils.maskMiddle masks it.
		sb.append(StringUtils.maskMiddle(UserSession.getInstance().getUser().getUserName(this)));
		sb.append("</font><br /><font color='#888888'>也可点击右上角管理中导入持仓基金。");
		sb.append("</font>");
		return sb.toString();
	}

	/**
	 * The foot tips get the hint text, a fixed height, centered gravity and a click that opens the
	 * manager, but are hidden at the end, so they stay hidden until some other call makes them
	 * visible.
	 */
	public void setupFootTips() {
		TextView footTips = tableView.getFootTips();
		footTips.setTextSize(12.0F);
		footTips.setOnClickListener(new OpenManagerClickListener(this));
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)footTips.getLayoutParams();
		params.height = (int)getResources().getDimension(R.dimen.synchint_height);
		params.gravity = Gravity.CENTER;
		tableView.setFootTipsWithParams(buildHintText(),(LinearLayout.LayoutParams)footTips.getLayoutParams());
		tableView.setFootTipsVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back button
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leaves through PageBackStack, like the title bar's left button, and returning
			// true consumes the key so the default handling does not also run.
			PageBackStack.goBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private SecurityId pendingFund;

	/**
	 * Importing needs a logged-in session with a non-blank uid; otherwise login opens for request
	 * code 2 and onActivityResult retries the import. Loading starts in both cases, and
	 * onActivityResult cancels it when login returns.
	 */
	public void importFunds(View view) {
			showLoading();
			if (UserSession.getInstance().isHasLogined() && !StringUtils.isBlank(UserSession.getInstance().getUser().getUid(FundSelfSelectedActivity.this))) {
				FundSyncManager.getInstance(FundSelfSelectedActivity.this).importFund(callbackHandler);
			} else {
				pushBackTarget();
				Intent intent = new Intent(FundSelfSelectedActivity.this, FundLoginActivity.class);
				intent.putExtra("importselffund", true);
				FundSelfSelectedActivity.this.startActivityForResult(intent, 2);
			}
	}
	
	public void syncFunds(View view) {
			// With sync off, the login page opens without expecting a result; with sync on, a sync
			// starts and onMessage ends it.
			if (!QueryRecordManager.getInstance().isSyncStock()) {
				pushBackTarget();
				Intent intent = new Intent(FundSelfSelectedActivity.this, FundEastLoginActivity.class);
				intent.putExtra("isFromSelfSelect", true);
	    		startActivity(intent);
			} else {
				showLoading();
				syncing = true;
				FundSyncManager.getInstance(FundSelfSelectedActivity.this).syncFund(callbackHandler);
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Loading is cancelled first for every result. Code 2 retries the import after login, code
		// 1 refreshes counts without rebuilding the table, code 0 with result 1 rebuilds on the
		// first tab, code 3 with result 0 and code 0 with any other result do nothing, and every
		// other combination rebuilds on the current tab.
		cancelLoading();
		if (requestCode == 2) {
			if (UserSession.getInstance().isHasLogined() && !StringUtils.isBlank(UserSession.getInstance().getUser().getUid(FundSelfSelectedActivity.this))) {
				showLoading();
				FundSyncManager.getInstance(FundSelfSelectedActivity.this).importFund(callbackHandler);
			}
		} else if (requestCode == 1) {
			refreshList();
		} else if (requestCode == 0 ) {
			if (resultCode == 1) {
				// The layout is inflated again, so initViews9 must rebind every view field before
				// reloadAll touches them.
				setContentView(R.layout.f_activity_fundselfselected);
				this.selectedTab = 0;
				this.initViews9();
				this.reloadAll();
			}
		} else if (requestCode == 3 && resultCode == 0) {
			
		} else {
			setContentView(R.layout.f_activity_fundselfselected);
			initViews9();
			this.reloadAll();
		}
	}

	/**
	 * Full reset for the current tab: fresh counts and table, cleared rows, and a new page sized
	 * 10000 whose total is the tab's item count, then a request if the tab is not empty. Clearing
	 * fundList after setupTable still empties the new adapter's data, since it holds that same
	 * list.
	 */
	final void reloadAll() {
		applyTabCounts();
		setupTable();
		queryKey = "";
		fundList.clear();
		fundPage = new CategorizedItemList();
		fundPage.setPageSize(10000);
		int count = tabPages.get(selectedTab).getItems().size();
		fundPage.setTotalCount(count);
		fundPage.setPageNo(0);
		this.adapter.notifyDataChanged();
		refreshData();
	}

    /**
     * Like reloadAll but keeps the current fundPage and fundList, so rows restored in onCreate
     * stay visible until the reply arrives.
     */
    private void resetAndLoad() {
        this.applyTabCounts();
        this.setupTable();
        this.queryKey = "";
        this.fundPage.setPageSize(10000);
        int count = this.tabPages.get(this.selectedTab).getItems().size();
        this.fundPage.setTotalCount(count);
        this.fundPage.setPageNo(0);
        this.adapter.notifyDataChanged();
        this.refreshData();
    }

    /**
     * Updates counts and the total, redraws and requests again, without rebuilding the table or
     * replacing the page.
     */
    private void refreshList() {
        this.applyTabCounts();
        int count = this.tabPages.get(this.selectedTab).getItems().size();
        this.fundPage.setTotalCount(count);
        this.adapter.notifyDataChanged();
        this.refreshData();
    }

    /**
     * Free height: the first value from getScreenInfo minus the title bar, nav bar, scroll info,
     * bottom info, sort header and sync hint heights and the status bar, minus the table's current
     * height. For example 1920 minus 700 of fixed parts minus a 1000 table gives 220.
     */
    private int calcTableHeight() {
    	float[] screenInfo	=	DeviceUtil.getScreenInfo(this);
    	return (int) (screenInfo[0] - this.getResources().getDimension(R.dimen.titlebar_height)
				- this.getResources().getDimension(R.dimen.navbar_height)
				- this.getResources().getDimension(R.dimen.scrollinfo_height)
				- this.getResources().getDimension(R.dimen.bottominfo_height)
				- this.getResources().getDimension(R.dimen.sortheader_height_2)
				- this.getResources().getDimension(R.dimen.synchint_height)
				- AppUtil.getStatusBarHeight(this)) - tableView.getTableViewHeight();			
    }

    /**
     * Reads the import flag, false until onMessage stores true after an import result.
     */
    private boolean isSynced() {
        return this.getPreferences().getBoolean(
        		AppConstants.importFlagKey,false);
    }

    /**
     * 消息回调
     */
	@Override
	public void onMessage(Message msg) {
		// Code 0 ends a sync and shows the text in obj, code 1 is a finished sync, code 2 shows
		// the text in obj, and code 3 is an import result with the count in arg1.
		if(msg.what == 0){
			syncing = false;
			DialogUtil2.showToast(this, (String)msg.obj);
			cancelLoading();
		}else if(msg.what == 1){
			//同步成功
			syncing = false;
			// Setting reloadAfterSync makes the next startSync skip syncing, so the reload that
			// follows does not start another sync.
			reloadAfterSync = true;
			applyTabCounts();
			fundPage = new CategorizedItemList();
			fundPage.setPageSize(10000);
			fundPage.setTotalCount(tabPages.get(selectedTab).getItems().size());
			cancelLoading();
			refreshData();
			DialogUtil2.showToast(this, "同步完成");
			
		} else if (msg.what == 2) {
			DialogUtil2.showToast(this, (String)msg.obj);
			cancelLoading();
		} else if (msg.what == 3) {
			// The import flag is stored even when nothing was imported, so later hints treat the
			// account as imported and hide the import button.
			getPreferences().edit().putBoolean(AppConstants.importFlagKey, true).commit();
			cancelLoading();
			final int size = msg.arg1;
			// A count of 0 shows the empty-holdings toast only when arg2 is also 0, otherwise a
			// dialog reports 0 imported; a positive count shows a dialog with
			// ImportSuccessDialogListener attached.
			if (size == 0) {
				if (msg.arg2 == 0) {
					DialogUtil2.showToast(this, "您的持仓基金为空，赶快购买吧！");
				} else {
					DialogUtil2.showMessageWithButton(this, "温馨提示：", "成功导入" + size + "只基金","知道了");
				}
			} else {
				DialogUtil2.showMessageWithListener(this, "温馨提示：", "成功导入" + size + "只基金","知道了",new ImportSuccessDialogListener(this));
			}
		}
	}

}
