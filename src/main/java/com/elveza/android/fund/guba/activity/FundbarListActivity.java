/*
 * Shows a paged list of forum posts for one fund or stock as a tab inside FundDetailActivityGroup.
 * setup stores the group, title bar and bottom menu, then runs initViews, which reads the target
 * and the start page from the intent. onResume makes the first loadArticles call, which builds a
 * TextRequest with code 1. parseResponse splits the reply into GubaPost objects and hands them to
 * ListUpdateTask on the UI thread. showLoading and cancelLoading post messages through the shared
 * handler, and onMessage turns those messages into title bar spinner changes.
 */
package com.elveza.android.fund.guba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.activity.FundDetailTab;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.busi.util.data.LocalDatabaseHelper;
import com.elveza.android.fund.guba.model.GubaPost;
import com.elveza.android.fund.ui.bottommenu.BottomMenu;
import com.elveza.android.fund.ui.pullableList.PullableList;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.AppConstants;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.FundMapCache;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.manager.AccountManager;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FundbarListActivity extends BaseActivity2 implements FundDetailTab,
		MessageCallback {
	/**
	 * Holds one HashMap per displayed post, built by addArticles; page 1 replaces the contents and
	 * later pages append.
	 */
	ArrayList articles = new ArrayList();
	SimpleAdapter adapter;
	private int sourceType;
	TextRequest request;
	String stockId;
	String stockName;
	String stockCode = "";
	private BottomMenu bottomMenu;
	FundDetailActivityGroup detailGroup;
	PullableList listView;
	private GTitleBar titleBar;
	private LocalDatabaseHelper dbHelper;

	/**
	 * Message codes sent through handler: hideMsgWhat is sent by showLoading and displays the
	 * spinner, and showMsgWhat is sent by cancelLoading and hides it.
	 */
	private final int showMsgWhat = 1002;
	private final int hideMsgWhat = 1003;

	/**
	 * Registers this activity as the MessageCallback, so onMessage receives the loading messages.
	 */
	private CallbackHandler handler = HandlerManager.getInstance().getHandler(
			this);

	String pageId;
	boolean loading = false;
	private boolean firstLoad = true;
	private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(
			this);
	/**
	 * Set by parseResponse when a page is short or when a reply repeats the previous one.
	 */
	boolean noMoreData = false;

	/**
	 * Comes from the "fund" extra in initData, before dbHelper exists. reset and the back key read
	 * it.
	 */
	SecurityId currentFund;
	private SecurityId fund;

	AdapterView.OnItemClickListener bottomMenuListener = new ListTabClickListener(this);

	public FundbarListActivity() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AccountManager.getInstance().getActivityStack().remove(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.f_activity_fundbar_list);

		initData();

		dbHelper = new LocalDatabaseHelper(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		loading = true;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The refresh listener is set again on every resume. The first resume alone triggers a
		// load, because firstLoad is cleared here.
		titleBar.setProgressBarInTitle(new ListRefreshClickListener(this));
		if (firstLoad) {
			firstLoad = false;
			loadArticles();
		}
		loading = false;
		// The "mHasNewArticle" flag lives in the app-wide FundMapCache. It is reset to false
		// before the delayed task is scheduled, so only one resume acts on it.
		if (hasNewArticle()) {
			FundMapCache.getInstance().getCache().put("mHasNewArticle", false);
			new Handler().postDelayed(new ListDelayedLoadTask(this), 2000);
		}
	}

	/**
	 * cancelLoading always returns true, so the spinner is shown by loadArticles itself. Resetting
	 * pageId to "1" makes addArticles clear the old rows.
	 */
	final void reloadArticles() {
		if (!cancelLoading()) {
			showLoading();
		}
		pageId = "1";
		loadArticles();
	}

	public void recordBackPage() {
		detailGroup.onFinished();
	}

	@Override
	protected void onDestroy() {
		if (dbHelper != null) {
			dbHelper.close();
		}
		super.onDestroy();
	}

	/**
	 * Resolves the code to query. If the trimmed stockName equals, ignoring case, a first column
	 * of AppConstants.indexCodes, the second column replaces stockId. An "SH" or "SZ" prefix is
	 * then cut off, so "SH000001" becomes "000001". pageId must hold digits, or parseInt throws.
	 */
	final void loadArticles() {
		showLoading();
		stockCode = stockId;
		String[][] indexCodes = AppConstants.indexCodes;
		for (int i = 0; i < indexCodes.length; i++) {
			if (stockName.trim().equalsIgnoreCase(indexCodes[i][0])) {
				stockCode = indexCodes[i][1];
				break;
			}
		}
		if (stockCode.startsWith("SH") || stockCode.startsWith("SZ")) {
			stockCode = stockCode.substring(2);
		}
		int n = Integer.parseInt(pageId);
		request = new TextRequest(
				"fund2.fundportal.example/get_code_by_xml.aspx?code="
						+ (stockCode == null ? "ablist"
								: stockCode.toLowerCase()) + "&num=" + pageSize
						+ "&page=" + n + "");
		// Code 1 is the case parseResponse handles. Keeping the request in the field is what lets
		// isCurrentRequest match it.
		request.code = 1;
		resendRequest(request);
	}

	/**
	 * The link's comma-separated fields give an id that is used only to skip one fixed post. With
	 * sourceType 2, the link "a,b,c.html" yields "c", and with any other sourceType it yields "b".
	 * The id shown in the row comes from post.getId().
	 */
	void addArticles(ArrayList list) {
		String str;
		if (pageId.equals("1")) {// 到第一页了，清空原本已有的数据
			articles.clear();
		}
		for (GubaPost post : (ArrayList<GubaPost>) list) {
			HashMap map = new HashMap();
			// Posts whose state is "1" get a title prefix.
			str = (post.getState() != null && post.getState().equals("1")) ? "[置顶]" : "";
			String id = post.getLink();
			if (sourceType == 2) {
				id = id.split(",")[2].replace(".html", "").trim();
			} else {
				id = id.split(",")[1];
			}
			if (id.equals("10001658312")) {// this fixed article is not listed
				continue;

			}
			map.put("title", str + post.getTitle());
			// For example, update "10:00", 3 answers and 50 clicks give "10:00;回复:3/50".
			map.put("info", post.getLastUpdate() + ";回复:" + post.getAnswer() + "/" + post.getClick());
			map.put("id", post.getId());
			map.put("author", post.getAuthor());
			map.put("time", post.getLastUpdate());
			map.put("reply", post.getAnswer());
			map.put("click", post.getClick());
			map.put("topicBar", post.getTopicBar());
			map.put("stockId", post.getCode());
			map.put("stockName", post.getTopicBar());
			articles.add(map);
		}
	}

	/**
	 * Raw body of the previous code-1 reply, kept so that a repeated reply can be detected.
	 */
	private String lastContent;
	/**
	 * Rows requested per page. A reply with fewer posts marks the end of the data.
	 */
	private final int pageSize = 20;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, "上一页");
		menu.add(0, 1, 1, "下一页");
		menu.add(0, 2, 2, "发表新帖");
		menu.findItem(0);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isFinishing()) {
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
			return true;
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			return true;
		if (keyCode == KeyEvent.KEYCODE_MENU)
			return true;

		// Returns result code 187 to the group, with "isadd" taken from currentFund.isSelected(),
		// then leaves through PageBackStack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent result = new Intent();
			result.putExtra("isadd", currentFund.isSelected());
			this.detailGroup.setResult(187, result);
			PageBackStack.goBack(this.detailGroup);
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// Search is consumed and ignored: nothing opens, so no back target is pushed.
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
			return true;
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			return true;

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Uses dbHelper, so setup must run after onCreate has created it. With no "fund" extra, the
	 * stockId and stockName extras are used and sourceType stays 0.
	 */
	@Override
	public void initViews() {
		findViewById(R.id.button_post).setOnClickListener(
				new ListPostClickListener(this));
		listView = (PullableList) this.findViewById(android.R.id.list);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(new ListPageListener(this));
		listView.setFooterHeight(getResources().getDimensionPixelSize(
				R.dimen.footer_height_gubalist));
		listView.getFooterView()
				.setPadding(
						0,
						0,
						0,
						getResources().getDimensionPixelSize(
								R.dimen.footer_padding_bottom));

		Bundle bundle = getIntent().getExtras();
		pageId = bundle.getString("pageId");
		if (pageId == null || pageId.equals("")) {
			pageId = "1";
		}
		this.fund = (SecurityId) bundle.get("fund");
		if (this.fund == null) {
			stockId = bundle.getString("stockId");
			stockName = bundle.getString("stockName");
		} else if (fund.getCode().startsWith("Guba")) {
			sourceType = -1;
			stockName = fund.getName();
			stockId = fund.getCode().substring(4);
			if (stockName.endsWith("吧")) {
				dbHelper.recordGubaViewed(stockId, stockName);
			} else if (!stockName.endsWith("吧")) {
				dbHelper.recordGubaViewed(stockId, stockName + "吧");
			}
		} else {
			sourceType = 1;
			stockId = fund.getCode();
			stockName = fund.getName();
		}
	}

	@Override
	public void setup(FundDetailActivityGroup detailActivity, GTitleBar titleBar,
			BottomMenu bottomMenu) {
		this.detailGroup = detailActivity;
		this.bottomMenu = bottomMenu;
		this.titleBar = titleBar;

		initViews();
	}

	/**
	 * Records the bar as viewed again, then rebuilds the five bottom menu items with item 4
	 * preselected. In the int array passed to setMenuItems, 1 appears at exactly the indices whose
	 * icons were switched to the black drawables.
	 */
	@Override
	public void reset() {
		if (stockName.endsWith("吧")) {
			dbHelper.recordGubaViewed(stockId, stockName);
		} else if (!stockName.endsWith("吧")) {
			dbHelper.recordGubaViewed(stockId, stockName + "吧");
		}
		String[] icons = new String[5];
		int[] icons2 = new int[5];
		icons2[4] = R.drawable.fund_ba_selected;
		icons2[3] = R.drawable.fund_archives_unselected;
		icons2[2] = R.drawable.fund_rank_unselected;
		icons2[1] = R.drawable.fund_networth_unselected;
		icons2[0] = R.drawable.fund_trend_unselected;
		icons[4] = "基金吧";
		icons[3] = "档案";
		icons[2] = "排名";
		icons[1] = "估算";
		icons[0] = "净值";
		if (currentFund.getCode().startsWith("Guba")) {
			icons2[0] = R.drawable.fund_trend_black;
			icons2[1] = R.drawable.fund_networth_black;
			icons2[2] = R.drawable.fund_rank_black;
			icons2[3] = R.drawable.fund_archives_black;
			this.bottomMenu.setMenuItems(icons, icons2, new int[] { 1, 1, 1, 1, 0 });
		} else if (currentFund.getTag().equals(
				FundTypeConstants.currencyTypeName)
				|| currentFund.getTag()
						.equals(FundTypeConstants.financeTypeName)) {
			icons2[1] = R.drawable.fund_networth_black;
			this.bottomMenu.setMenuItems(icons, icons2, new int[] { 0, 1, 0, 0, 0 });
		} else if (currentFund.getTag().equals(
				FundTypeConstants.closedTypeName)) {
			icons2[1] = R.drawable.fund_networth_black;
			icons2[2] = R.drawable.fund_rank_black;
			this.bottomMenu.setMenuItems(icons, icons2, new int[] { 0, 1, 1, 0, 0 });
		} else {
			this.bottomMenu.setMenuItems(icons, icons2, new int[] { 0, 0, 0, 0, 0 });
		}
		bottomMenu.setBottomMenuListener(bottomMenuListener);
		bottomMenu.setSelectedMenuIndex(4);
	}

	@Override
	public void parseResponse(NetworkResponse result) {
		if (result == null) {
			return;
		}
		if (result instanceof NetworkResponse2) {
			NetworkResponse2 r = (NetworkResponse2) result;
			switch (r.code) {
			case 1:
				String content = r.content;
				ArrayList newPosts = null;
				// an unchanged response means there is nothing more to load
				if (!content.equals(lastContent)) {
					noMoreData = false;
					final ArrayList forum = parseArticles(r.content);
					// parseArticles never returns null. An empty result posts ListEmptyTask
					// and still clears page 1 through addArticles (in ListUpdateTask).
					if ((forum == null) || (forum.size() == 0)) {
						runOnUiThread(new ListEmptyTask(this));
					}
					ArrayList list = new ArrayList();
					list.addAll(forum);
					newPosts = list;
					if (list.size() < pageSize) {
						noMoreData = true;
					}
				} else {
					noMoreData = true;
				}
				// lastContent is updated and the list refreshed on both branches; the posts are
				// added on the UI thread, where the list view reads them.
				lastContent = content;
				runOnUiThread(new ListUpdateTask(this, newPosts));
				break;
			}
		}
	}

	/**
	 * The argument is the reply body. Splitting on "<Article>" leaves the text before the first
	 * tag as a chunk, and a chunk only becomes a post when it contains "<title>".
	 */
	private ArrayList parseArticles(String pathOrUrl) {
		ArrayList forum = new ArrayList();
		String[] articleDatas = pathOrUrl.split("<Article>");
		for (String articleData : articleDatas) {
			if (articleData.contains("<title>")) {
				GubaPost article = new GubaPost(articleData);
				forum.add(article);
			}
		}
		return forum;
	}

	@Override
	protected void initData() {
		currentFund = (SecurityId) getIntent().getExtras().getSerializable(
				"fund");
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return bottomMenuListener;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public boolean isLoaded() {
		return true;
	}

	@Override
	public void refresh() {

	}

	@Override
	public boolean isCurrentRequest(Request request) {
		// Only the request last stored by loadArticles matches. Earlier requests do not.
		if (request.equals(this.request)) {
			return true;
		}

		return false;
	}

	@Override
	public void showLoading() {
		handler.sendEmptyMessage(this.hideMsgWhat);
	}

	@Override
	public boolean cancelLoading() {
		handler.sendEmptyMessage(this.showMsgWhat);
		return true;
	}

	@Override
	public void onMessage(Message msg) {
		if (msg.what == this.hideMsgWhat) {
			titleBar.showLoading();
		} else if (msg.what == this.showMsgWhat) {
			titleBar.hideLoading();
		}
	}

	/**
	 * Reports false when the cache has no "mHasNewArticle" entry.
	 */
	private boolean hasNewArticle() {
		boolean flag = false;
		if (FundMapCache.getInstance().getCache().get("mHasNewArticle") != null) {
			flag = ((Boolean) FundMapCache.getInstance().getCache()
					.get("mHasNewArticle")).booleanValue();
		}
		return flag;
	}
}
