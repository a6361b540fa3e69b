/*
 * Shows one pull-to-refresh list under three tabs: a paged feed of hot articles fetched as XML
 * text, a list of bars built from query records, and a list of recently viewed bars from a local
 * cache. Tapping an article opens the article page and records its bar as viewed. Tapping a bar
 * resolves its id to a security through the local stock database when that is open, or else
 * through a socket request whose reply is matched against the pending name. onResume reopens the
 * database and sets dbReady, which every lookup checks, and onFinished pushes the current tab onto
 * PageBackStack before each new page starts.
 */
package com.elveza.android.fund.guba.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.StockInfo;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.busi.util.data.LocalDatabaseHelper;
import com.elveza.android.fund.busi.util.data.bean.GubaViewedBean;
import com.elveza.android.fund.datasync.DatabaseManager;
import com.elveza.android.fund.datasync.StockDatabase;
import com.elveza.android.fund.guba.model.GubaPost;
import com.elveza.android.fund.ui.NavigateBarNoAnim;
import com.elveza.android.fund.ui.NavigateClickListener;
import com.elveza.android.fund.ui.pullableList.PullableList;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.network.http.CompositeRequest;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.PacketReader;
import com.elveza.android.network.http.PacketWriter;
import com.elveza.android.network.http.ResponseListener;
import com.elveza.android.network.http.SocketResponseParser;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 基金吧首页：显示热门动态、自选基金、最近浏览三个栏目
 */
public class FundbarHomeActivity extends BaseActivity2 implements AdapterView.OnItemClickListener, RightSecondClickable, NavigateClickListener,
		ActionCallback, ResponseListener {

	/** Channel list adapter */
	private SimpleAdapter channelAdapter;
	/** Local cache of recently viewed bars */
	private LocalDatabaseHelper recentCache;
	/** Bar name of the pending channel request */
	private String pendingName;
	/** List position of the pending channel request */
	private int pendingPosition;
	/**
	 * Opened by openStockDatabase; it can stay null while a database update is running.
	 */
	private SQLiteDatabase database;
	/**
	 * True only if the last openStockDatabase call left database non-null and open; every
	 * searchStocks call is guarded by it.
	 */
	private boolean dbReady;
	/** Navigation bar means the menu button tab UI */

	private NavigateBarNoAnim navigateBar;
	/** Alert on no records in favorite list */
	private TextView warningView;

	/** Current selected tab index */
	int tabIndex = -1;
	/**
	 * Backing list of channelAdapter; each entry is a map with keys channelId, channelName and
	 * channelNameNId, refilled in place so the adapter keeps seeing the same list object.
	 */
	ArrayList channelItems = new ArrayList();

	PullableList listView;
	HomeListAdapter articleAdapter;
	/** Menu tab title array */
	private final String[] tabTitles = { "热门动态", "自选基金", "最近浏览" };
	/**
	 * Each element is a String[] with the bar id at index 0 and a name at index 1, whose first
	 * character buildTypeList drops.
	 */
	private Vector typeList;
	/**
	 * Compared with a security's tag in openDetailPage; a match gets the "Guba" prefix added to
	 * its code.
	 */
	private final String closedFundType = "//封闭式基金type值";
	/** Current page index in the article page */
	int pageIndex = 1;

	/** The article request id */
	private final int articleRequestCode = 1111;
	/** Number of items in one page */
	private final int pageSize = 20;
	/** Hold the article records */
	ArrayList<GubaPost> articles = new ArrayList<GubaPost>();

	/**
	 * Called just before each startActivity, storing the tab under the same "iIndexState" key that
	 * initData reads from the incoming intent.
	 */
	@Override
	public void onFinished() {
		// 记录guba所在index
		Bundle b = new Bundle();
		b.putString("back2", getClass().getName());
		b.putInt("iIndexState", tabIndex);
		PageBackStack.pushBundle(b);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Standard content page initialization
		setContentView(R.layout.f_activity_fundbar_home);
		recentCache = new LocalDatabaseHelper(this);
		typeList = new Vector();

		// The four record groups are appended in this order, which is the row order of the
		// favorites tab.
		typeList.addAll(QueryRecordManager.getInstance().getTypeOneRecords());

		typeList.addAll(QueryRecordManager.getInstance().getTypeTwoRecords());

		typeList.addAll(QueryRecordManager.getInstance().getTypeThreeRecords());

		typeList.addAll(QueryRecordManager.getInstance().getTypeFourRecords());

		// initViews must run first because onNavigateClicked uses warningView and listView;
		// initData supplies the starting tab.
		initViews();
		initData();
		onNavigateClicked(tabIndex);
	}

	@Override
	protected void initViews() {
		// Title bar set
		TitleBarHelper.setupTitleBar(this, (GTitleBar) findViewById(R.id.guba_main_head), 88, "基金吧");
		((TextView) findViewById(R.id.leftButton)).setOnClickListener(new HomeBackClickListener(this));
		// Hint shown when the favorite list is empty
		warningView = (TextView) findViewById(R.id.warningText);
		// Channel view page
		listView = (PullableList) findViewById(R.id.pullList);
		// Menu tab
		navigateBar = (NavigateBarNoAnim) findViewById(R.id.navigatebar);
		navigateBar.setButtonCount(tabTitles.length);
		navigateBar.setButtonText(tabTitles);
		navigateBar.setOnNavigateClickedListener(this);
		// Bind adapters
		channelAdapter = new SimpleAdapter(this, channelItems, R.layout.f_fundbar_home_recent_list_item, new String[] { "channelNameNId" },
				new int[] { R.id.listitem_title });
		// Created here but attached to the list only when tab 0 is selected.
		articleAdapter = new HomeListAdapter(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new HomeRefreshListener(this));
		listView.setFooterHeight(getResources().getDimensionPixelSize(R.dimen.footer_height));
	}

	@Override
	protected void initData() {
		Intent i = getIntent();
		// Defaults to 0, the hot articles tab, when the intent carries no index.
		tabIndex = i.getIntExtra("iIndexState", 0);
	}

	View.OnClickListener leftButtonListener = new HomeItemClickListener(this);

	/**
	 * Back goes through PageBackStack instead of the default finish, and while the activity is
	 * finishing every key is consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!this.isFinishing()) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				PageBackStack.goBack(this);
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		} else {
			return true;
		}
	}


	/**
	 * For names starting with N in any case, a single database match renames the cached entry to
	 * the security name plus "吧", keyed by the code with its first two characters dropped; the row
	 * built in this same pass still shows the old name, and lookup errors are only printed.
	 */
	private void fillChannelList(ArrayList list) {
		Map item;
		channelItems.clear();
		for (GubaViewedBean viewed : (ArrayList<GubaViewedBean>) list) {
			item = new HashMap();
			if (viewed.getGubaName().toUpperCase().startsWith("N")) {
				try {
					if (dbReady) {
						List<SecurityId> secs = StockDatabase.searchStocks(database, viewed.getGubaId());
						if (secs.size() == 1) {
							SecurityId sec = secs.get(0);
							if (recentCache != null) {
								recentCache.updateGubaName(sec.getCode().substring(2), sec.getName() + "吧");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			item.put("channelId", viewed.getGubaId());
			item.put("channelName", viewed.getGubaName());
			// Text bound to listitem_title, for example "Abc吧 (123)".
			item.put("channelNameNId", viewed.getGubaName() + " (" + viewed.getGubaId() + ")");
			channelItems.add(item);
		}
	}

	/**
	 * Drops a trailing "吧", then with the database ready opens a single match directly, tries
	 * several matches against the name with spaces removed, and falls back to openDetailPage(null)
	 * if none fits. Without the database it sends a socket request, and the page opens later from
	 * parseResponse.
	 */
	public void openChannel(String gubaId, String gubaName, int position) {
		showLoading();
		if (gubaName != null) {
			if (gubaName.endsWith("吧")) {
				gubaName = gubaName.substring(0, gubaName.length() - 1);
			}
			if (dbReady) {
				List<SecurityId> secs = StockDatabase.searchStocks(database, gubaId);
				if (secs.size() == 1) {
					openDetailPage(secs.get(0), position);
				} else {
					for (SecurityId sec : secs) {
						if (sec.getName().replace(" ", "").equals(gubaName)) {
							openDetailPage(sec, position);
							return;
						}
					}
					openDetailPage(null, position);
				}
			} else {
				requestChannel(gubaId, gubaName, position);
			}
		}
	}

	/**
	 * A null fund is rebuilt from the tapped row: on tab 0 from the article's topic bar and code,
	 * otherwise from the channel map with a trailing "吧" removed; either way the code gets a
	 * "Guba" prefix. position must index articles or channelItems to match tabIndex.
	 */
	public void openDetailPage(SecurityId fund, int position) {
		Intent i = new Intent();
		i.setClass(this, FundDetailActivityGroup.class);
		if (fund == null) {
			String name;
			if (tabIndex == 0) {
				fund = new SecurityId(articles.get(position).getTopicBar(), "Guba" + articles.get(position).getCode());
			} else {
				name = (String) ((Map) channelItems.get(position)).get("channelName");
				if (name.endsWith("吧")) {
					name = name.substring(0, name.length() - 1);
				}
				fund = new SecurityId(name, "Guba" + ((Map) channelItems.get(position)).get("channelId"));
			}
		} else {
			if (closedFundType.equals(fund.getTag()) || "ETF基金".equals(fund.getName())) {
				fund.setCode("Guba" + fund.getCode());
			}
		}
		if (tabIndex == 1) {
			fund.setSelected(true);
		}
		i.putExtra("fund", fund);
		i.putExtra("fromguba", true);
		i.putExtra("whichScreen", 4);
		cancelLoading();
		onFinished();
		startActivity(i);
	}

	final void openStockDatabase() {
		// Open the stock database unless it is still being prepared; otherwise wait for it through the handler
		DatabaseManager instance = DatabaseManager.getInstance(this);
		if (!instance.isUpdateRunning()) {
			if (database == null || !database.isOpen()) {
				database = StockDatabase.openDatabase(this);
			}
			// Clears any handler left from an earlier call made while an update was running.
			instance.setHandler(null);
		} else {
			instance.setHandler(new HomeHandler(this));
		}
		// Recomputed on every call, so a database opened earlier stays usable even while an update
		// runs.
		if (database != null && database.isOpen()) {
			dbReady = true;
		} else {
			dbReady = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		openStockDatabase();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends any refresh still in progress when the page leaves the foreground.
		listView.onRefreshComplete(null, 1);
	}

	@Override
	protected void onDestroy() {
		// Closed and nulled; the null checks on recentCache elsewhere depend on this.
		if (recentCache != null) {
			recentCache.close();
			recentCache = null;
		}
		super.onDestroy();
	}
	/**
	 * Turns each typeList entry into a bean, e.g. {"123", "XAbc"} gives id "123" and name "Abc吧".
	 */
	private ArrayList buildTypeList() {
		ArrayList list = new ArrayList();
		GubaViewedBean gbb = null;
		for (int i = 0; i <= typeList.size() - 1; i++) {
			gbb = new GubaViewedBean();
			gbb.setGubaId(((String[]) typeList.get(i))[0]);
			gbb.setGubaName(((String[]) typeList.get(i))[1].substring(1) + "吧");
			list.add(gbb);
		}
		return list;
	}
	/**
	 * Pending name and position are kept in fields because the reply arrives later in
	 * parseResponse; a second request before that reply overwrites them.
	 */
	private void requestChannel(String gubaId, String gubaName, int position) {
		pendingPosition = position;
		pendingName = gubaName;
		// The same 2000 is used with getCached in parseResponse to pick this reply.
		PacketWriter builder = new PacketWriter(2000);
		// Stock code of the article channel
		builder.writeString(gubaId);
		// Send request
		CompositeRequest request = new CompositeRequest(builder, 0);
		resendRequest(request);
		builder.close();
	}

	/**
	 * Send data request for the article info
	 */
	void requestArticles(int page) {
		// For page 2 this asks for num=20&page=2.
		String paramStr = "fund2.example/get_type_by_xml.aspx?id=zblist&num=" + pageSize + "&page=" + page;
		TextRequest request = new TextRequest(paramStr);
		// Lets parseResponse tell the article reply apart from other responses.
		request.code = articleRequestCode;
		resendRequest(request);
	}

	@Override
	public void parseResponse(NetworkResponse response) {
		// Text replies with a request code come this way; any other response is cast to
		// SocketResponseParser and treated as the channel lookup reply.
		if (response != null && response instanceof NetworkResponse2) {
			NetworkResponse2 resp2 = (NetworkResponse2) response;

			switch (resp2.requestCode) {
			case articleRequestCode: {
				try {
					ArrayList tempList = new ArrayList();
					// Pieces without "<title>", such as text before the first "<Article>", are
					// skipped.
					String[] entries = resp2.content.split("<Article>");
					GubaPost t;
					for (String e : entries) {
						if (e.contains("<title>")) {
							t = new GubaPost(e);
							// Mark articles that were already opened
							if (readArticleIds.contains(t.getId())) {
								t.setSelected(true);
							}
							tempList.add(t);
						}

					}
					Logger2.debug("tempList.size() = " + tempList.size());

					// Posted with runOnUiThread so the list and the view change on the UI thread.
					this.runOnUiThread(new HomeRefreshTask(this, tempList));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

			}

		} else {
			SocketResponseParser parser = (SocketResponseParser) response;

			byte[] data = parser.getCached(2000);
			if (data != null) {
				List<StockInfo> result = new ArrayList<StockInfo>();
				PacketReader packetReader = new PacketReader(data);
				// A short count, then for each entry two strings read left to right into the
				// StockInfo constructor; a count of zero or less yields no entries.
				int count = packetReader.readShort();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						result.add(new StockInfo(packetReader.readString(), packetReader.readString()));
					}
				}
				if (result != null && result.size() > 0) {
					for (StockInfo stockInfo : result) {
						// The first stock whose name contains the pending name wins, e.g. pending
						// "Abc" matches "Abc Fund".
						if (stockInfo.getStockName().contains(pendingName)) {
							openDetailPage(new SecurityId(stockInfo.getStockName(), stockInfo.getStockNum()), pendingPosition);
							return;
						}
					}
				}
				// An empty result or no name match falls back to a page built from the tapped row.
				openDetailPage(null, pendingPosition);
			} else {
				// No cached reply: the loading indicator is dismissed and the row-based fallback
				// opens.
				cancelLoading();
				openDetailPage(null, pendingPosition);
			}
		}
	}
	ArrayList readArticleIds = new ArrayList();

	@Override
	protected void initListeners() {

	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Header rows give a negative position and are ignored.
		position = position - listView.getHeaderViewsCount();
		if (position >= 0) {
			switch (tabIndex) {
			// Handles tab 0 and any index other than 1 or 2.
			default:// 热门动态
				if (parent.getId() == listView.getId()) {
					if (position < articles.size()) {
						articles.get(position).setSelected(true);
						articleAdapter.notifyDataSetChanged();
						Intent i = new Intent();
						i.setClass(this, FundbarArticleActivity.class);
						if (recentCache != null) {
							// Records the article's bar so it shows up under the recently viewed
							// tab.
							recentCache.recordGubaViewed(articles.get(position).getCode(), articles.get(position).getTopicBar() + "吧");
						}
						i.putExtra("id", articles.get(position).getId());
						i.putExtra("link", articles.get(position).getLink());
						i.putExtra("author", articles.get(position).getAuthor());
						i.putExtra("time", articles.get(position).getLastUpdate());
						i.putExtra("reply", articles.get(position).getAnswer());
						i.putExtra("title", articles.get(position).getTitle());
						i.putExtra("topicBar", "");
						i.putExtra("from", "main");
						i.putExtra("", true);
						i.putExtra("stockName", articles.get(position).getTopicBar());
						i.putExtra("stockId", articles.get(position).getCode());
						i.putExtra("code", articles.get(position).getCode());
						i.putExtra("click", articles.get(position).getClick());
						// Lets the next page of articles parsed in parseResponse show this one as
						// read.
						readArticleIds.add(articles.get(position).getId());

						// 记lastindex
						onFinished();
						startActivity(i);
					}
				}
				break;
			case 1:// 自选基金
			case 2:// 最近浏览
				// Guards against a tap on a row beyond the current channel list, such as a footer.
				if (position < channelItems.size()) {
					openChannel(((Map) channelItems.get(position)).get("channelId").toString(),
							((Map) channelItems.get(position)).get("channelName").toString(), position);
				}
				break;
			}
		}
	}

	@Override
	public void onRightSecondClick() {
		// Only the hot articles tab reacts to the second title-bar button.
		switch (tabIndex) {
		case 0:// 热门动态
			listView.startRefresh();
			break;
		}
	}

	@Override
	public void onNavigateClicked(int index) {
		// Hidden on every tab change; only tab 1 shows it again, when typeList is empty.
		warningView.setVisibility(View.GONE);
		tabIndex = index;

		switch (index) {
		case 0:// 热门动态
			listView.setTopRefreshable(true);
			listView.setAdapter(articleAdapter);
			// The adapter is attached before the refresh starts so the loaded articles have a list
			// to show in.
			listView.startRefresh();
			break;
		case 1:// 自选基金
			listView.reset();
			listView.setTopRefreshable(false);
			listView.setBottomEnable(false);
			if (typeList == null || typeList.size() == 0)
				warningView.setVisibility(View.VISIBLE);
			// Rebuilt from typeList on every visit, so the rows reflect records read in onCreate.
			fillChannelList(buildTypeList());
			listView.setAdapter(channelAdapter);
			break;
		case 2:// 最近浏览
			listView.setTopRefreshable(false);
			listView.setBottomEnable(false);

			// Read fresh on each visit, so bars recorded from opened articles appear without
			// restarting the page.
			fillChannelList(recentCache.getGubaViewedList());
			listView.setAdapter(channelAdapter);
			break;
		}
	}

}
