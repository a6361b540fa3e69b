/*
 * Drives the home screen: onCreate builds the banner and menu requests and sets isFirstRun, so
 * onResume calls loadHomeData. parseResponse copies the answers into adList, entryList and
 * totalAmount and then posts message codes on handler, so every view change happens in onMessage.
 * Banner auto-scroll runs on a Timer whose task shares the static currentPosition; onMessage
 * treats arg1 == 1 as a scroll step. The asset amount is shown or masked through messages 682 and
 * 564, and the gesture check reports back through onActivityResult.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.fund.adapter.GalleryAdapter;
import com.elveza.android.fund.adapter.HomeGridAdapter;
import com.elveza.android.fund.adapter.MenuGridAdapter;
import com.elveza.android.fund.appupdate.AppInfo;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.AdBean;
import com.elveza.android.fund.ui.FundHotInvestmentView;
import com.elveza.android.fund.ui.PointView;
import com.elveza.android.fund.ui.UGallery;
import com.elveza.android.fund.util.AppConstants;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.FundDataListener;
import com.elveza.android.fund.util.FundDataLoader;
import com.elveza.android.fund.util.FundMapCache;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.NoticeManager;
import com.elveza.android.fund.util.ScreenStateReceiver;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金首页：顶部banner轮播、九宫格功能入口、菜单入口和热门投资，登录/开户/资产入口，
 * 以及菜单键打开的帮助、客服、反馈、更多、免责声明和退出。其它模块的页面都从这里打开，
 * PageBackStack 在没有返回目标时也回到这里。
 */
public class FundHomeActivity extends BaseActivity2 implements FundDataListener {

	/** banner当前位置，自动滚动任务和 bannerHandler 共用 */
	static int currentPosition = 0;

	/**
	 * In this class it holds only the home_index_closed flag.
	 */
	SharedPreferences prefs;
	/** 首页banner请求；刷新、重新加载和退出后都重发它 */
	TextRequest homeRequest;
	/** 首页菜单入口请求 */
	TextRequest entryRequest;
	Handler bannerHandler;
	Handler handler;
	GalleryAdapter bannerAdapter;
	/** banner广告，按 rank 排序 */
	Vector adList = new Vector();
	/** 菜单入口，按 rank 排序 */
	Vector entryList = new Vector();
	/**
	 * Its dot count is reset to adList.size() each time MSG_BANNERS arrives.
	 */
	PointView tabView;
	/** 本次在首页登录了交易账户 */
	boolean fromLogin = false;
	/** 广告页里已验证过手势密码 */
	boolean gestureVerified = false;
	/** 点击资产栏时发出的消息：682 显示金额，564 隐藏金额 */
	int pendingState = 682;

	ImageView indexImage;
	TextView indexText;
	View indexLayout;
	/**
	 * Shows either the formatted total or "****", depending on whether message 682 or 564 came
	 * last.
	 */
	TextView amountText;

	private UGallery bannerGallery;
	private GridView entryGrid;
	private View menuLayout;
	private View reloadLayout;
	private View loginLayout;
	private View assetLayout;
	private TextView fundCountText;
	private FundHotInvestmentView hotView;
	private Timer bannerTimer;
	private ScreenStateReceiver screenReceiver;
	/**
	 * The login state seen at the last onResume; only a change from false to true sets fromLogin.
	 */
	private boolean wasLoggedIn;
	/**
	 * The last TotalValue from a successful 26580 answer. It is 0 until one arrives, and message
	 * 682 shows whatever it holds.
	 */
	private double totalAmount;

	/**
	 * These codes are kept apart from 682 and 564, which onMessage also switches on.
	 */
	private static final int MSG_BANNERS = 1001;
	private static final int MSG_ENTRIES = 1002;
	private static final int MSG_FUND_DATA = 1003;
	private static final int MSG_LOAD_FAILED = 1004;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_home);
		prefs = getPreferences();
		handler = HandlerManager.getInstance().getHandler(this);
		// bannerHandler is only an alias, so banner and data messages share one queue and one
		// onMessage.
		bannerHandler = handler;
		initViews();
		initListeners();
		// initData must run before onResume, because loadHomeData sends homeRequest and
		// entryRequest, which initData creates.
		initData();
		// 新建的首页总要加载自己的数据（PageBackStack 没有返回目标时会新开首页）
		FundMapCache.getInstance().getCache().put("isFirstRun", true);
		AppInfo.getInstance().checkUpdate(this, false, handler);

		// 屏幕开关只能动态注册
		screenReceiver = new ScreenStateReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// Paired with the single unregisterReceiver in onDestroy.
		registerReceiver(screenReceiver, filter);

		// View.post runs HomeWindowFrameRunnable on the main thread once the decor view is
		// attached and the current setup work has finished.
		getWindow().getDecorView().post(new HomeWindowFrameRunnable(this));
	}

	@Override
	protected void initViews() {
		bannerGallery = (UGallery) findViewById(R.id.gallery);
		tabView = (PointView) findViewById(R.id.home_banner_point);
		// The adapter wraps adList itself, so refilling adList and calling notifyDataSetChanged is
		// enough to redraw the banner.
		bannerAdapter = new GalleryAdapter(this, adList);
		bannerGallery.setAdapter(bannerAdapter);

		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(new HomeGridAdapter(this));
		entryGrid = (GridView) findViewById(R.id.home_menu_grid);

		loginLayout = findViewById(R.id.home_login_layout);
		assetLayout = findViewById(R.id.name_relative_layout);
		amountText = (TextView) findViewById(R.id.home_amount);
		indexLayout = findViewById(R.id.home_index_layout);
		indexImage = (ImageView) findViewById(R.id.home_index_layout_image);
		indexText = (TextView) findViewById(R.id.home_index_text);
		fundCountText = (TextView) findViewById(R.id.home_fund_count);
		hotView = (FundHotInvestmentView) findViewById(R.id.home_hot_investment);
		menuLayout = findViewById(R.id.menu);
		reloadLayout = findViewById(R.id.home_reload_layout);

		// 用户关闭过的市场指数条不再显示
		if (prefs.getBoolean("home_index_closed", false)) {
			indexImage.setVisibility(View.GONE);
			indexText.setVisibility(View.GONE);
			indexLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListeners() {
		bannerGallery.setOnItemSelectedListener(new HomeItemSelectedListener(this));
		bannerGallery.setOnItemClickListener(new HomeAdItemClickListener(this));
		((GridView) findViewById(R.id.gridview)).setOnItemClickListener(new HomeGridItemClickListener(this));
		entryGrid.setOnItemClickListener(new HomeMenuItemClickListener(this));

		HomeClickListener clickListener = new HomeClickListener(this);
		// All of these views share one HomeClickListener instance. Each id must exist in
		// f_activity_home, or findViewById returns null and the loop fails.
		int[] ids = { R.id.home_login, R.id.home_openaccount, R.id.home_assert_detail, R.id.home_account_manage,
				R.id.llIPHint, R.id.name_relative_layout, R.id.home_index_layout_image, R.id.common_ques_layout,
				R.id.call_tel_layout, R.id.feed_back_layout, R.id.version_info_layout };
		for (int i = 0; i < ids.length; i++) {
			findViewById(ids[i]).setOnClickListener(clickListener);
		}
		findViewById(R.id.home_refresh).setOnClickListener(new HomeRefreshClickListener(this));
		findViewById(R.id.home_reload).setOnClickListener(new HomeReloadClickListener(this));
		findViewById(R.id.home_settings).setOnClickListener(new HomeSettingsClickListener(this));
		findViewById(R.id.home_logout).setOnClickListener(new HomeLogoutClickListener(this));
		findViewById(R.id.home_disclaimer).setOnClickListener(new DisclaimerClickListener(this));
	}

	@Override
	protected void initData() {
		homeRequest = new TextRequest(ApiUrls.sudokuTopUrl + "?os=android&ver=" + FundBuyUtil.getAppVersion(this));
		homeRequest.code = 2202;
		entryRequest = new TextRequest(ApiUrls.sudokuBottomUrl + "?os=android&ver=" + FundBuyUtil.getAppVersion(this));
		entryRequest.code = 2203;
		// Registers this page so that FundDataLoader can call onFundDataParsed once the fund list
		// has been parsed.
		FundDataLoader.setListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean loggedIn = UserSession.getInstance().isHasLogined();
		// Staying logged in, or logging out, leaves fromLogin as it is; only a fresh login sets
		// it.
		if (loggedIn && !wasLoggedIn) {
			fromLogin = true;
		}
		wasLoggedIn = loggedIn;
		loginLayout.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
		assetLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);

		// 首次进入，或从没有返回目标的页面退回首页时，重新加载首页数据
		Object firstRun = FundMapCache.getInstance().getCache().get("isFirstRun");
		// A missing flag counts as a first run. Writing false before loading means later resumes
		// do not reload until something puts true back, as onCreate does for every new home page.
		if (firstRun == null || ((Boolean) firstRun).booleanValue()) {
			FundMapCache.getInstance().getCache().put("isFirstRun", false);
			loadHomeData();
		}
		hotView.startLoading();
		// Started on every resume and stopped in onPause, so scrolling and hot-investment loading
		// run only while the page is visible.
		startAutoScroll();
	}

	@Override
	protected void onPause() {
		stopAutoScroll();
		hotView.stopLoading();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		stopAutoScroll();
		unregisterReceiver(screenReceiver);
		super.onDestroy();
	}

	/**
	 * 首页数据：通知、banner、菜单入口、热门投资、基金列表，登录后还有总资产
	 */
	private void loadHomeData() {
		NoticeManager.requestNotice(this);
		// Only the banner request goes through loadingHelper, and the 2202 branch of parseResponse
		// calls cancelLoading when the answer arrives.
		loadingHelper.load(homeRequest);
		sendRequest(entryRequest);
		FundDataLoader.requestFundData(this);
		// When the user is not logged in the total is not requested, and totalAmount keeps its
		// previous value.
		if (UserSession.getInstance().isHasLogined()) {
			TextRequest request = new TextRequest(ApiUrls.myAssetTotalUrl);
			Hashtable<String, String> data = new Hashtable<String, String>();
			data.put("Uid", UserSession.getInstance().getUser().getUid(this));
			// The Uid is the only parameter of its own; buildCommonQuery turns the table into the
			// request body.
			request.body = RequestParams.buildCommonQuery(this, data);
			request.code = 26580;
			sendRequest(request);
		}
	}

	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {
		// Every response is first offered to NoticeManager. FundDataLoader then claims fund-data
		// responses, and only NetworkResponse2 answers it declines reach the switch; codes other
		// than these three fall through silently.
		NoticeManager.handleResponse(this, response);
		if (FundDataLoader.handleFundDataResponse(this, response)) {
			return;
		}
		if (!(response instanceof NetworkResponse2)) {
			return;
		}
		NetworkResponse2 response2 = (NetworkResponse2) response;
		switch (response2.code) {
		case 2202:
			cancelLoading();
			Vector banners = parseAdList(response2.body);
			// The list is cleared and refilled while its own lock is held, so another holder of
			// the lock never sees it half filled. The views only change later, in onMessage.
			synchronized (adList) {
				adList.clear();
				adList.addAll(banners);
			}
			handler.sendEmptyMessage(MSG_BANNERS);
			break;
		case 2203:
			Vector entries = parseAdList(response2.body);
			synchronized (entryList) {
				entryList.clear();
				entryList.addAll(entries);
			}
			handler.sendEmptyMessage(MSG_ENTRIES);
			break;
		case 26580:
			// A missing Data object or TotalValue throws JSONException out of parseResponse;
			// Success false leaves totalAmount unchanged.
			JSONObject json = new JSONObject(response2.body);
			if (json.optBoolean("Success")) {
				totalAmount = json.getJSONObject("Data").getDouble("TotalValue");
			}
			break;
		}
	}

	/**
	 * {"State":true,"Datas":[{"title","Pic","url1","rank"}...]}，按 rank 升序
	 */
	private Vector parseAdList(String body) throws JSONException {
		Vector list = new Vector();
		JSONObject object = new JSONObject(body);
		// If State is false or missing, an empty list comes back, and the caller then clears the
		// banner or menu.
		if (object.optBoolean("State")) {
			// When State is true, Datas must be present, or getJSONArray throws. Missing item keys
			// become "" or 0 through optString and optInt.
			JSONArray array = object.getJSONArray("Datas");
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				AdBean bean = new AdBean();
				bean.setTitle(o.optString("title"));
				bean.setImageUrl(o.optString("Pic"));
				bean.setNetUrl(o.optString("url1"));
				bean.setRank(o.optInt("rank"));
				list.add(bean);
			}
			Collections.sort(list, new HomeFundComparator(this));
		}
		return list;
	}

	@Override
	protected void onRequestFailed() {
		// The callback carries no request id, so any failed request shows the reload panel.
		handler.sendEmptyMessage(MSG_LOAD_FAILED);
	}

	@Override
	public void onFundDataParsed() {
		handler.sendEmptyMessage(MSG_FUND_DATA);
	}

	@Override
	public void onMessage(Message message) {
		// arg1 is tested before what, so an auto-scroll message is handled by arg1 alone, whatever
		// its what is.
		if (message.arg1 == 1) {
			// 自动滚动到下一张banner
			bannerGallery.setSelection(currentPosition);
			return;
		}
		switch (message.what) {
		case MSG_BANNERS:
			reloadLayout.setVisibility(View.GONE);
			bannerAdapter.notifyDataSetChanged();
			tabView.setCount(adList.size());
			// A new banner list resets the position to 0 and restarts the timer, which then stays
			// off for one banner or none.
			currentPosition = 0;
			startAutoScroll();
			break;
		case MSG_ENTRIES:
			String[] labels = new String[entryList.size()];
			int[] icons = new int[entryList.size()];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = ((AdBean) entryList.get(i)).getTitle();
				// Every entry gets the same drawable; only the titles come from the server.
				icons[i] = R.drawable.icon;
			}
			entryGrid.setAdapter(new MenuGridAdapter(this, labels, icons, null));
			break;
		case MSG_FUND_DATA:
			fundCountText.setText("基金数据已更新，共" + FundDataLoader.getFundInfoList().size() + "只基金");
			break;
		case MSG_LOAD_FAILED:
			reloadLayout.setVisibility(View.VISIBLE);
			break;
		case 682:
			// totalAmount is read when the message is handled, so a later 26580 answer changes
			// nothing until 682 is sent again.
			runOnUiThread(new AmountTextUpdater(this, totalAmount));
			break;
		case 564:
			amountText.setText("****");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A passed gesture check shows the amount and sets pendingState to 564, so the next tap on
		// the asset bar hides it again.
		if (requestCode == 9856 && resultCode == 187) {
			// 手势密码验证通过后显示金额
			handler.sendEmptyMessage(682);
			pendingState = 564;
		} else if (requestCode == 98567 && data != null) {
			// A missing extra counts as not verified.
			gestureVerified = data.getBooleanExtra("mGestureOver", false);
		}
	}

	/**
	 * 开始banner自动滚动，已在滚动时先停掉
	 */
	void startAutoScroll() {
		stopAutoScroll();
		// With 0 or 1 banners no timer is created; with more, the first step comes 5000 ms after
		// the start and then one every 5000 ms.
		if (bannerAdapter.getCount() > 1) {
			bannerTimer = new Timer();
			bannerTimer.schedule(new BannerAutoScrollTask(this), 5000, 5000);
		}
	}

	void stopAutoScroll() {
		if (bannerTimer != null) {
			bannerTimer.cancel();
			// A cancelled Timer cannot be scheduled again, so the field is cleared and each start
			// makes a new one.
			bannerTimer = null;
		}
	}

	/**
	 * 收起菜单和对话框
	 */
	void dismissDialogs() {
		menuLayout.setVisibility(View.GONE);
		dismissErrorDialog();
		// alertDialog belongs to the base activity and may be null when no dialog has been built.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	/**
	 * 交易账户在锁屏后需先解锁
	 */
	boolean isLocked() {
		return ScreenStateReceiver.isScreenLocked;
	}

	/**
	 * 记录市场指数条已被关闭
	 */
	void setIndexClosed(boolean closed) {
		// commit writes synchronously, so the next home page's initViews already sees the flag.
		prefs.edit().putBoolean("home_index_closed", closed).commit();
	}

	void dialPhone() {
		dismissDialogs();
		FundBuyUtil.callPhone(this, FundBuyUtil.serviceHotline);
	}

	/**
	 * 默认的市场指数代码，逗号分隔
	 */
	static String getDefaultParams() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			// Joins column 1 of the first five rows of indexCodes; for example, rows holding a, b,
			// c, d, e give "a,b,c,d,e". The table must have at least five rows.
			sb.append(i == 0 ? "" : ",").append(AppConstants.indexCodes[i][1]);
		}
		return sb.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			menuLayout.setVisibility(menuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		}
		// Back closes an open menu; when the menu is closed, back goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && menuLayout.getVisibility() == View.VISIBLE) {
			dismissDialogs();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
