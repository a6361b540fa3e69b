/*
 * Shows a currency fund's yield trend: a chart that switches between 7-day annualized yield and
 * yield per 10,000 units over four periods, a list of recent rows, and a price bar with the fund's
 * base info. onCreate sizes the chart and reads the fund from the intent, the hosting group then
 * calls setup to bind the views, and the first onResume requests the 7-day trend plus base info.
 * parseResponse branches on the response code, fills MinuteView and dataCache, and posts messages
 * that onMessage applies to the views through callbackHandler. typeStates[0] selects the parsing
 * branch, period selects the cache key, and responseCount with lastRequest gates later requests in
 * onRequest.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.adapter.TrendListAdapter;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.request.FundAssetRequest;
import com.elveza.android.fund.request.FundDetailRequest;
import com.elveza.android.fund.ui.FloatView;
import com.elveza.android.fund.ui.MinuteView;
import com.elveza.android.fund.ui.MyScrollView;
import com.elveza.android.fund.ui.bottommenu.BottomMenu;
import com.elveza.android.fund.ui.pricebar.PriceBar;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.FundMapCache;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.manager.AccountManager;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity shows currency fund-style trend chart, including a price chart(日期-每万份收益), a return chart(7日年化收益), a
 * return list and related information.
 * 
 * 货币基金收益图
 *
 */
public class FundDetailTrendCurrencyActivity extends BaseActivity2 implements FundDetailTab, MessageCallback {

	private GTitleBar titleBar;
	private BottomMenu bottomMenu;

	/**
	 * Read from the "fund" intent extra in initData; its code is sent with every request, and its
	 * selection flag is returned on back.
	 */
	SecurityId securityId; // All about the fund
	/**
	 * Assigned only in setup, so onResume, parseResponse and the back key need setup to have run
	 * first; its fundTag holds the raw base-info JSON shared across tabs.
	 */
	FundDetailActivityGroup group;

	private ListView listView;
	MyScrollView scrollView;
	LinearLayout titleLayout;
	FloatView floatView;
	LinearLayout navBar;
	private LinearLayout ljsylHintBar;
	private PriceBar priceBar;

	private TextRequest currentRequest; // The current request
	private int width; // Minute view width
	private int chartHeight; // Default height of minute view

	MinuteView minuteView; // Hold the minute view

	/**
	 * Index 0 true means the 7-day yield branch in selectPeriod and parseResponse; onCreate starts
	 * with that type selected.
	 */
	Button[] typeButtons = new Button[2]; // [0]: "7日年化收益", [1]: "每万份收益"
	boolean[] typeStates = new boolean[typeButtons.length];

	/**
	 * Paired by index with periodStates; MSG_UPDATE_LIST marks exactly one entry true and disables
	 * that button.
	 */
	Button[] periodButtons = new Button[4]; // [0]: "一月", [1]: "三月", [2]: "六月", [3]: "一年"
	boolean[] periodStates = new boolean[periodButtons.length];

	int[] tabIcons = new int[] { R.drawable.selffund_open,
			R.drawable.selffund_currency, };

	private byte stateFlag = 0x00;
	private FundApp app = null;

	GestureDetector gestureDetector = null; // The gesture detector

	boolean locked;

	/**
	 * Returned by isLoaded; it starts as true.
	 */
	boolean loaded = true;

	/** Set once the second chart type has been requested. */
	boolean secondTypeLoaded;

	int tabIndex = 0;
	int pendingCount = 0;
	TrendPeriod period = TrendPeriod.Cmonth; // Default: month

	/**
	 * Holds each parsed series under a two-digit key plus "data" or "date": first digit 1 for
	 * 7-day yield, 2 for per-10,000 yield, second digit 1 to 4 for month, season, half-year, year.
	 */
	Hashtable dataCache = new Hashtable(); // A hashtable used as cache map

	int requestCount = 0;

	/**
	 * Delivers the MSG_ constants below to onMessage; the parsing code posts to it rather than
	 * touching views directly.
	 */
	CallbackHandler callbackHandler;
	// Set once a response has arrived
	private boolean responded;

	/**
	 * MSG_ERROR covers timeouts, JSON failures and other parse exceptions alike, and all of them
	 * show timeoutMessage; MSG_NET_ERROR shows netErrorMessage.
	 */
	private final int MSG_HIDE_LOADING = 1002;
	private final int MSG_SHOW_LOADING = 1003;
	private final int MSG_UPDATE_CHART = 1004;
	private final int MSG_UPDATE_LIST = 1005;
	private final int MSG_NO_DATA = 1007; // 无数据
	private final int MSG_ERROR = 1010;
	private final int MSG_NET_ERROR = 999;

	View.OnClickListener tradeClickListener = new TradeButtonClickListener(this);

	AdapterView.OnItemClickListener itemClickListener = new TrendItemClickListener2(
			this);
	private View.OnClickListener tabClickListener = new PeriodTabClickListener(this);
	private View.OnClickListener periodClickListener = new PeriodButtonClickListener(this);
	View.OnTouchListener touchListener = new MinuteViewTouchListener(this);
	private final String M040_MODEL = "M040";

	/** 用于更新列表 **/
	private TrendListAdapter trendListAdapter = new TrendListAdapter(this);
	protected String netErrorMessage = "网络连接失败";
	protected String timeoutMessage = "网络不给力，请稍后重试";
	/**
	 * Set by sendAndTrack to the request most recently sent; onRequest compares incoming requests
	 * against it.
	 */
	private TextRequest lastRequest;
	/**
	 * Counts each trend (10040) and base-info (10050) response; once it exceeds 1, onRequest
	 * admits only lastRequest.
	 */
	private int responseCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Init request handler
		callbackHandler = HandlerManager.getInstance().getHandler(this);

		// Takes this activity out of the account manager's list as soon as it is created.
		AccountManager.getInstance().getActivityList().remove(this);

		width = this.getScreenWidth();

		app = (FundApp) this.getApplicationContext();

		// Init chart height
		Resources resources = getResources();
		// The 23 dp title section is converted to pixels below; every other fixed height comes
		// from dimension resources, with the nav bar counted twice and 8 px added.
		int sectionHeight = 23; // Top title section's height, in dp
		int fixedHeights = resources
				.getDimensionPixelSize(R.dimen.titlebar_height)
				+ resources.getDimensionPixelSize(R.dimen.pricebar_height)
				+ resources.getDimensionPixelSize(R.dimen.fund_paintview_margin_top)
				+ resources.getDimensionPixelSize(R.dimen.bottominfo_height)
				+ resources.getDimensionPixelSize(R.dimen.bottommenu_height)
				+ resources.getDimensionPixelSize(R.dimen.navbar_height) * 2 + 8;
		// The chart gets two thirds of whatever height is left; for example, a 1280 px screen with
		// heightTo16 of 380 gives (1280 - 380) * 2 / 3 = 600 px.
		int heightTo16 = fixedHeights
				+ (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						sectionHeight, getResources().getDisplayMetrics())
				+ resources.getDimensionPixelSize(R.dimen.trend_list_item_height);
		
		//用于描画
		chartHeight = (getScreenHeight() - heightTo16) * 2 / 3;

		// Publishes the computed chart height under "minuteReal_height" so it can be read through
		// the shared map cache.
		FundMapCache.getInstance().getCache()
				.put("minuteReal_height", chartHeight);

		// initData must run after this; initViews is left to setup, so the views other than
		// minuteView stay unbound until the group calls setup.
		setContentView(R.layout.f_activity_fundtrend);
		// Load data from bundle.
		initData();

		// The listener receives this activity so it can read and update the chart and selection
		// state.
		gestureDetector = new GestureDetector(
				this,
				new CurrencyGestureListener((FundDetailTrendCurrencyActivity) FundDetailTrendCurrencyActivity.this));

		// Add touch listener to the minute view
		this.initMinuteView();

		// Default tab button
		periodStates[0] = true;
		// Only the defaults are set here; no request goes out until onResume.
		typeStates[0] = true;

		// 第一次进入时不发送请求

	}

	/**
	 * The same touch listener is also attached to the price bar and the hint bar in initViews.
	 */
	private void initMinuteView() {
		minuteView = (MinuteView) findViewById(R.id.activity_fundtrend_muniteView);
		minuteView.setOnTouchListener(touchListener);
	}

	/** 重新请求并展示*/
	private void requestTrend(String period) {
		// The chart is reset to plain price mode and redrawn before the new data arrives;
		// parseResponse later switches it to a detail or rate mode.
		minuteView.mode = MinuteView.MODE_PRICE;
		callbackHandler.sendEmptyMessage(MSG_UPDATE_CHART); // 开始展示
		callbackHandler.sendEmptyMessage(MSG_SHOW_LOADING); // 显示加载
		// The first argument is always "7rnew" here, so the chosen series comes from typeStates
		// when the response is parsed, not from the request.
		currentRequest = FundAssetRequest.buildAssetRequest("7rnew",
				securityId.getCode(), period, "3y");
		sendAndTrack(currentRequest);
	}
	/** 请求 七日年化走势 */
	private void requestTrend7rnew() {//第一次请求
		// Runs selectPeriod(0) first so the period, and with it the cache key, matches the
		// one-month range requested below.
		selectPeriod(0);
		currentRequest = FundAssetRequest.buildAssetRequest(
				"7rnew",
				securityId.getCode()
			   ,"y"
			   ,"3y"); // 表示近三年
		sendAndTrack(currentRequest);
	}

	/**
	 * Maps button index to the server period code: 0 to "y", 1 to "3y", 2 to "6y", 3 to "n"; any
	 * other index sends nothing.
	 */
	void requestTrendByIndex(int index) {
		switch (index) {
			case 0:
				requestTrend("y"); // 1 month
				break;
			case 1:
				requestTrend("3y"); // 1 quarter
				break;
			case 2:
				requestTrend("6y"); // half-year
				break;
			case 3:
				requestTrend("n"); // 1 year
				break;
			default:
				break;
		}
	}
	/**
	 * 根据index的下标选中 月 季 半年 年
	 * @param index
	 */
	void selectPeriod(int index) {//初始化
		// The 7-day type uses the C periods and clears netRates; the other type uses the A periods
		// and clears prices. An out-of-range index still clears the data but leaves period
		// unchanged.
		if(typeStates[0]){//true 近7日
			if(minuteView.netRates!=null){
				minuteView.netRates = null ;
			}
			switch (index) {
				case 0:
					period = TrendPeriod.Cmonth;
					break;
				case 1:
					period = TrendPeriod.Cseason;
					break;
				case 2:
					period = TrendPeriod.ChalfYear;
					break;
				case 3:
					period = TrendPeriod.Cyear;
					break;
				default:
					break;
			}
		}else{
			if(minuteView.prices!=null){
				minuteView.prices = null ;
			}
			switch (index) {
				case 0:
					period = TrendPeriod.Amonth;
					break;
				case 1:
					period = TrendPeriod.Aseason;
					break;
				case 2:
					period = TrendPeriod.AhalfYear;
					break;
				case 3:
					period = TrendPeriod.Ayear;
					break;
				default:
					break;
			}
		}
		
	}

	/** 请求基本数据 */
	final void requestBaseInfo() {// 基本数据请求
		// Asks for the base info under the current customer, with platform "android"; its response
		// arrives with code 10050.
		currentRequest = FundDetailRequest.buildFundDetailRequest("base",
				securityId.getCode(), FundBuyUtil.getCustomer(this), "android");

		sendAndTrack(currentRequest);
	}

	/**
	 * Every request in this class goes through here, so lastRequest always names the latest one
	 * sent.
	 */
	private void sendAndTrack(TextRequest request) {
		lastRequest = request;
		sendRequest(request);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Frees the drawing cache that initViews enabled on titleLayout.
		titleLayout.destroyDrawingCache();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果正在销毁，则丢弃其它事件
		if (this.isFinishing()) {
			// While finishing, every key is consumed so nothing acts on a view that is being torn
			// down.
			return true;
		}

		boolean handled = true;
		switch (keyCode) {
			// These keys are consumed and do nothing.
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_SEARCH:
				break;
			case KeyEvent.KEYCODE_BACK:

				// Result code 187 returns whether the fund is selected under "isadd", then the
				// page stack navigates back from the group, not from this tab.
				Intent intent = new Intent();
				intent.putExtra("isadd", securityId.isSelected());
				group.setResult(187, intent);
				PageBackStack.goBack(group);
				break;

			default:
				handled = super.onKeyDown(keyCode, event);
				break;
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				break;

			default:
				handled = super.onKeyUp(keyCode, event);
				break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		// Requests a garbage collection every time the activity pauses.
		System.gc();
		super.onPause();
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(trendListAdapter);

		titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
		// The float view draws titleLayout from this cache while the scroll view scrolls.
		titleLayout.setDrawingCacheEnabled(true);

		floatView = (FloatView) findViewById(R.id.floatView);
		floatView.setLayout(titleLayout);

		scrollView = (MyScrollView) findViewById(R.id.scrollView);
		scrollView.setFloatView(floatView);

		TextView moreText = (TextView) findViewById(R.id.more);
		moreText.setOnClickListener(new CurrencyTrendListOpenListener((FundDetailTrendCurrencyActivity) FundDetailTrendCurrencyActivity.this));

		// Initiate list titles
		String[] listTitles = new String[] { "日期", "每万份收益", "7日年化收益率" };
		LinearLayout listTitleLayout = (LinearLayout) findViewById(R.id.list_title);

		TextView tv1 = (TextView) listTitleLayout.findViewById(R.id.text0);
		tv1.setText(listTitles[0]);

		TextView tv2 = (TextView) listTitleLayout.findViewById(R.id.text1);
		tv2.setText(listTitles[1]);

		TextView tv3 = (TextView) listTitleLayout.findViewById(R.id.text2);
		tv3.setText(listTitles[2]);

		TextView tv4 = (TextView) listTitleLayout.findViewById(R.id.text3);
		// The list shows three columns, so the fourth title cell is hidden.
		tv4.setVisibility(View.GONE);

		// Initiate price bar's hint text
		String[] hintTexts = { "万份收益:", "7日年化:", "日期:", };
		priceBar = (PriceBar) findViewById(R.id.pricebar);
		priceBar.setHintText(hintTexts);
		priceBar.setOnTouchListener(touchListener);

		// Initiate type set buttons(Onclick handler)
		int[] typeButtonIds = new int[] { R.id.bv_typedwjz, R.id.bv_typeljsyl, };
		int length = typeButtonIds.length;

		for (int i = 0; i < length; i++) {
			typeButtons[i] = (Button) findViewById(typeButtonIds[i]);
			typeButtons[i].setOnClickListener(tabClickListener);
		}
		// Button 0 is the 7-day yield, matching the meaning of typeStates[0].
		typeButtons[0].setText("7日年化收益");
		typeButtons[1].setText("每万份收益");

		navBar = (LinearLayout) findViewById(R.id.activity_fund_nav_bar);

		// Initiate time period buttons(onclick handler)
		int[] periodButtonIds = new int[] { R.id.actiivty_fundtrend_month_btn,
				R.id.actiivty_fundtrend_season_btn,
				R.id.actiivty_fundtrend_halfyear_btn,
				R.id.actiivty_fundtrend_year_btn, };
		length = periodButtonIds.length;

		for (int i = 0; i < length; i++) {
			periodButtons[i] = (Button) findViewById(periodButtonIds[i]);
			periodButtons[i].setOnClickListener(periodClickListener);
		}

		ljsylHintBar = (LinearLayout) findViewById(R.id.ljsyl_hintbar);
		// The hint bar starts hidden but still gets the shared touch listener.
		ljsylHintBar.setVisibility(View.GONE);

		ljsylHintBar.setOnTouchListener(touchListener);

		// Initiate information bottom bar
		int[] infoIds = new int[] { R.id.tv_fundcurrent, R.id.tv_fundhs300,
				R.id.tv_fundszzs };
		priceBar.getRedeemBtn().setOnClickListener(tradeClickListener);
		priceBar.getBuyBtn().setOnClickListener(tradeClickListener);

		// Posted so the runnable runs after the scroll view has been laid out.
		scrollView.post(new TrendLayoutSyncRunnable((FundDetailTrendCurrencyActivity) FundDetailTrendCurrencyActivity.this));
	}

	
	@Override
	protected void initData() {
		Bundle bundle = this.getIntent().getExtras();
		securityId = (SecurityId) bundle.getSerializable("fund");
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void onResume() {
		// Installs the title bar's refresh action on each resume.
		titleBar.setProgressBarInTitle(new TrendRefreshClickListener(this));
		// Only the first resume sends requests; once parseResponse sets responded, later resumes
		// keep what is shown.
		if (!responded && securityId != null) {
			callbackHandler.sendEmptyMessage(MSG_SHOW_LOADING); // 显示加载

			// 请求 默认七日年化
			requestTrend7rnew();
			// Base info already fetched by another tab is parsed from group.fundTag instead of
			// being requested again.
			if(group.fundTag==null){
				// 请求基本数据
				requestBaseInfo();
			}else{
				//如果已经存在就直接解析
				handleBaseInfo(group.fundTag);
			}
			
		}
		super.onResume();
	}

	@Override
	public void setup(FundDetailActivityGroup group, GTitleBar titleBar,
			BottomMenu bottomMenu) {
		this.group = group;
		this.titleBar = titleBar;
		this.bottomMenu = bottomMenu;

		initViews();

	}

	@Override
	public void parseResponse(NetworkResponse response) {
		// Set before the code is checked, so any response, even one with an unknown code, stops
		// onResume from requesting again.
		responded = true;

		// Loading is hidden here only once base info is known; otherwise the 10050 branch hides it
		// when that response arrives.
		if(group.fundTag!=null){// null表示 基本数据数据请求未完成
		callbackHandler.sendEmptyMessage(MSG_HIDE_LOADING);
		}

		if (response != null) {

			NetworkResponse2 response2 = (NetworkResponse2) response;
			// 10040 carries a trend series and 10050 carries base info; any other code is ignored.
			if (response2.code == 10040) {
				responseCount++;
				// Each qrdata entry is a comma string: date, per-10,000 yield, 7-day yield. Given
				// "d,0.7123,2.615", this branch plots 2.615 and the other branch plots 0.7123.
				if (typeStates[0]) { // 内容为七日年化 
				
					String[] prices = null;
					String[] date = null;
					List liststate = new ArrayList();
					try {
						AppLogger.debug(response2.content);

						JSONObject obj = new JSONObject(response2.content);
						JSONArray array = obj.getJSONArray("qrdata");
						if (array != null && array.length() > 0) {
							Date d = new Date(System.currentTimeMillis());
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
									"yyyy-MM-dd", new Locale("Chinese"));
							String string = simpleDateFormat.format(d);
							AppLogger.debug("today:" + string);
							List list = new ArrayList();
							// 列表使用
							for (int i = 0; i < array.length(); i++) {

								String str = array.getString(i);
								String[] states = str.split(",");
								// A row is stored for the chart only if fields 0, 1 and 2 are all
								// non-empty.
								if (states.length >= 2) {
									try {
										if (!states[0].equals("")
												&& states[0] != null
												&& !states[1].equals("")
												&& states[2] != null
												&& !states[2].equals("")
												&& states[2] != null) {
											HashMap<String, Object> hashMap = new HashMap<String, Object>();
											
											// The key names "date" and "data" are read back by the
											// loop that builds the arrays below.
											hashMap.put("date", states[0]);

											hashMap.put("data", states[2]);
											liststate.add(hashMap);

											try {
												int todayInt = Integer
														.parseInt(string
																.replaceAll(
																		"-", ""));
												int stateInt = Integer
														.parseInt(states[0]
																.replaceAll(
																		"-", ""));

											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									} finally {
										// 保留前31条数据
										if (i < 31) {
											// Rows enter this list whether or not they passed the
											// check above, so the table can hold rows the chart
											// skipped.
											list.add(states);
										}
									}
								}
							}

							// An array whose rows are all invalid sends MSG_NO_DATA instead of
							// drawing.
							if (!liststate.isEmpty()) {
								prices = new String[liststate.size()];
								date = new String[liststate.size()];
								int length = liststate.size();
								for (int j = 0; j < length; j++) {
									prices[j] = (String) ((HashMap) liststate
											.get(j)).get("data");
									date[j] = (String) ((HashMap) liststate
											.get(j)).get("date");
								}

								minuteView.setNetRates(prices); // 七日年化
								minuteView.setNetRateLabels(date); // 标签
								// The series is cached under the current C period; if period holds
								// an A value, cachePriceData stores nothing.
								cachePriceData(prices, date);
								// 切换模式
								minuteView.mode = MinuteView.MODE_PRICE_DETAIL;

								// Only this message carries the row list, which lets onMessage
								// fill the table.
								Message message = callbackHandler
										.obtainMessage();
								message.obj = list;
								message.what = MSG_UPDATE_CHART;
								callbackHandler.sendMessage(message);

							} else {
								callbackHandler.sendEmptyMessage(MSG_NO_DATA);
							}

						} else {
							callbackHandler.sendEmptyMessage(MSG_NO_DATA);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						refresh();
						callbackHandler.sendEmptyMessage(MSG_ERROR);
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
						refresh();
						callbackHandler.sendEmptyMessage(MSG_ERROR);
					} catch (Exception e) {
						e.printStackTrace();
						refresh();
						callbackHandler.sendEmptyMessage(MSG_ERROR);
					}
				} else {
					// Per-10,000 yield branch: same row format, but it needs only fields 0 and 1
					// and plots field 1.
					String[] values = null;
					List liststate = new ArrayList();

					try {

						JSONObject obj = new JSONObject(response2.content);
						JSONArray array = obj.getJSONArray("qrdata");// qrdata
						if (array != null && array.length() > 0) {

							for (int i = 0; i < array.length(); i++) {

								String str = array.getString(i);
								String[] states = str.split(",");

								if (states.length >= 2) {
									if (!states[0].equals("")
											&& states[0] != null
											&& !states[1].equals("")
											&& states[1] != null) {
										HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
										hashMap1.put("date", states[0]); // 时间勿改
										hashMap1.put("data", states[1]);// 万份收益数据
										liststate.add(hashMap1);

									}
								}
							}

							// Unlike the 7-day branch, all-invalid rows still produce empty arrays
							// and a redraw rather than MSG_NO_DATA.
							values = new String[liststate.size()];
							String[] date = new String[liststate.size()];
							int length = liststate.size();
							for (int j = 0; j < length; j++) {
								values[j] = (String) ((HashMap) liststate.get(j)).get("data");
								date[j] = (String) ((HashMap) liststate.get(j)).get("date");
							}

							minuteView.setPrices(values); // 万份收益
							minuteView.setPriceLabels(date);
							// Cached under the current A period; the update message carries no
							// list, so the table stays as it was.
							cacheRateData(values, date);
							minuteView.mode = MinuteView.MODE_PRICE_RATE;
							callbackHandler.sendEmptyMessage(MSG_UPDATE_CHART);
						} else {
							callbackHandler.sendEmptyMessage(MSG_NO_DATA);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						refresh();
						callbackHandler.sendEmptyMessage(MSG_ERROR);
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
						refresh();
						callbackHandler.sendEmptyMessage(MSG_ERROR);
					} catch (Exception e) {
						e.printStackTrace();
						refresh();
						callbackHandler.sendEmptyMessage(MSG_ERROR);
					}

				}
			} else if (response2.code == 10050) {
				// The raw JSON is kept in group.fundTag so later tabs and resumes can skip the
				// request.
				responseCount++;
				group.fundTag = response2.content;
				callbackHandler.sendEmptyMessage(MSG_HIDE_LOADING);
				handleBaseInfo(response2.content);
			
			}
		}
	}

	private void handleBaseInfo(String tag) {
		try {

			String[] values = new String[6];
			String[] values_4=new String[6];
			// Parse errors in the six main fields, or a missing "dtzt", jump to the catch below
			// and show MSG_ERROR.
			JSONObject job = new JSONObject(tag);
			AppLogger.warn(">>>>>>>>>>>>>base>>>>>", tag);

			// An empty object sends nothing to the price bar.
			if (job != null && job.length() > 0) {
				values[0] = truncateRate(job.getString("dwjz")); // 当前（净值）
				values[1] = job.getString("sgzt"); // 申购状态
				values[2] = job.getString("ljjz"); // 累计净值
				values[3] = job.getString("shzt"); // 赎回状态
				values[4] = job.getString("jzrq"); // 净值日期
				values[5] = job.getString("isbuy"); // 是否可买入

				// Fee fields are optional: a missing one stops this block, leaving the fields
				// after it null while the main values still go out.
				try {
					values_4[0] = job.getString("sourcerate");
					values_4[1] = job.getString("rate");// 费率
					values_4[2] = job.getString("flms");// 分档描述
					values_4[3] = job.getString("sgzt");// 申购状态
					values_4[4] = job.getString("shzt");// 赎回状态
					values_4[5] = job.getString("dsms");// 定时描述
				} catch (Exception e) {
					// 缺少费率字段时忽略
				}
				// The price bar's handler unpacks this bundle; "iscurrency" true marks the fund as
				// a currency fund.
				Bundle bundle = new Bundle();
				bundle.putBoolean("iscurrency", true); // 货币基金
				bundle.putStringArray("dataarray", values);
				bundle.putStringArray("chargearray", values_4);
				bundle.putString("dtzt", job.getString("dtzt"));
				Message message = new Message();
				message.setData(bundle);
				priceBar.handler.sendMessage(message);

			}
		} catch (JSONException e) {
			refresh();
			callbackHandler.sendEmptyMessage(MSG_ERROR);
			e.printStackTrace();
		}
	}

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	@Override
	public void reset() {
		// 底部菜单
		int[] icons = new int[] { R.drawable.fund_trend_selected,
				R.drawable.fund_networth_black,
				R.drawable.fund_rank_unselected,
				R.drawable.fund_archives_unselected,
				R.drawable.fund_ba_unselected, };
		String[] names = new String[] { "净值", "估算", "排名", "档案", "基金吧", };
		// The second entry ("估算") gets state 1 and the rest 0; index 0 ("净值") is the selected
		// item.
		int[] states = new int[] { 0, 1, 0, 0, 0, };
		bottomMenu.setMenuItems(names, icons, states);
		bottomMenu.setBottomMenuListener(itemClickListener);
		bottomMenu.setSelectedMenuIndex(0);
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public void refresh() {
	}

	@Override
	public boolean isReady() {
		return true;
	}

	// 缓存 7日年化收益数据
	private void cachePriceData(String[] prices, String[] labels) {
		// Keys run 11 to 14 for month, season, half-year and year; A periods fall through with
		// nothing cached.
		switch (this.period) {
			case Cmonth:
				dataCache.put("11data", prices);
				dataCache.put("11date", labels);
				break;
			case Cseason:
				dataCache.put("12data", prices);
				dataCache.put("12date", labels);
				break;
			case ChalfYear:
				dataCache.put("13data", prices);
				dataCache.put("13date", labels);
				break;
			case Cyear:
				dataCache.put("14data", prices);
				dataCache.put("14date", labels);
				break;
		}
	}

	// 缓存 万份收益数据
	private void cacheRateData(String[] rates, String[] labels) {
		// Same scheme as cachePriceData with leading digit 2; C periods fall through with nothing
		// cached.
		switch (this.period) {
			case Amonth:
				dataCache.put("21data", rates);
				dataCache.put("21date", labels);
				break;
			case Aseason:
				dataCache.put("22data", rates);
				dataCache.put("22date", labels);
				break;
			case AhalfYear:
				dataCache.put("23data", rates);
				dataCache.put("23date", labels);
				break;
			case Ayear:
				dataCache.put("24data", rates);
				dataCache.put("24date", labels);
				break;
		}
	}

	/**
	 * Pushes a bundle naming FundDetailActivityGroup under "back2" onto the page back stack.
	 */
	public void pushBackToGroup() {
		Bundle bundle = new Bundle();
		bundle.putString("back2", FundDetailActivityGroup.class.getName());
		PageBackStack.pushBundle(bundle);
	}

	// Keep at most four decimal places
	private String truncateRate(String careChange) {
		// s is the text after the first dot; for "1.234567", s has 6 digits, so the result is the
		// first 1 + 5 = 6 characters, "1.2345".
		String s = careChange.substring(careChange.indexOf(".") + 1);
		String changeValue;
		if (s.length() > 4) {
			changeValue = careChange.substring(0, careChange.indexOf(".") + 5);
			return changeValue;

		} else {
			return careChange;
		}

	}

	private int getScreenHeight() {
		Display display = getWindowManager().getDefaultDisplay();
		// On devices whose model is "M040", 100 px is taken off the reported height before the
		// chart is sized.
		if (Build.MODEL.equals(M040_MODEL)) {
			return display.getHeight() - 100;
		}
		return display.getHeight();
	}

	private int getScreenWidth() {
		return getWindowManager().getDefaultDisplay().getWidth();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the chart height and screen width computed in onCreate, so a restored instance can
		// reapply them.
		outState.putInt("height", chartHeight);
		outState.putInt("width", width);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Restored sizes become the chart's minimum dimensions, then a redraw is queued.
		minuteView.setMinHeight(savedInstanceState.getInt("height"));
		minuteView.setMinWidth(savedInstanceState.getInt("width"));

		callbackHandler.sendEmptyMessage(MSG_UPDATE_CHART);
	}

	@Override
	public void onError(Exception e, HttpHandler httpHandler) {
		// A message starting with "timeout" shows the timeout text; any other message shows the
		// network error; a null message posts nothing, so the loading indicator stays.
		if(e.getMessage()!=null){
			if(e.getMessage().startsWith("timeout")){
				//处理超时
				callbackHandler.sendEmptyMessage(MSG_ERROR);
			}else{
				//处理网络错误
				callbackHandler.sendEmptyMessage(MSG_NET_ERROR);
			}
		}
	}

	@Override
	public void onMessage(Message msg) {
		
		// Runs on the handler's thread and performs every view change that the request callbacks
		// ask for.
		switch (msg.what) {
			case MSG_HIDE_LOADING:
				titleBar.hideLoading();
				break;
	
			case MSG_NET_ERROR:
				titleBar.hideLoading();
				 // loadingHelper comes from the base class and shows the message text.
				 loadingHelper.showMessage(netErrorMessage);
				break;
			case MSG_ERROR:
				titleBar.hideLoading();
				loadingHelper.showMessage(timeoutMessage);
				break;
			case MSG_SHOW_LOADING:
				titleBar.showLoading();
				break;
			case MSG_NO_DATA:
				Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
				break;
			case MSG_UPDATE_CHART:{
				//触发重绘
				minuteView.drawChart();
				minuteView.invalidate();
				
				@SuppressWarnings("unchecked")
				ViewGroup.LayoutParams lp = listView.getLayoutParams();
				// The table is filled only once, while the adapter is empty; later trend responses
				// redraw the chart but keep the first rows.
				if (msg.obj != null && trendListAdapter.getCount() <= 0) {
					ArrayList<String[]> list = (ArrayList<String[]>) msg.obj;
					// Fixes the list height so it sits inside the scroll view: for example, 31
					// rows with 40 px items give 31 * 41 = 1271 px, one extra pixel per row.
					lp.height = list.size()
							* (getResources()
									.getDimensionPixelSize(
											R.dimen.trend_list_item_height) + 1);
					listView.setLayoutParams(lp);
					
					trendListAdapter.setLines(list);
				}
				break;
			}
			case MSG_UPDATE_LIST:
				// msg.obj must be the Integer index of the chosen period; the chosen button turns
				// white and disabled, and the others turn black and enabled.
				final int index = (Integer) msg.obj;
				for (int i = 0, length = periodStates.length; i != length; i++) {
					if (i == index) {
						periodStates[i] = true;
						periodButtons[i].setTextColor(0xffffffff);
						periodButtons[i].setEnabled(false);
					} else {
						periodStates[i] = false;
						periodButtons[i].setTextColor(0xff000000);
						periodButtons[i].setEnabled(true);
					}
				}
				break;
		default:
			break;
		}
	}

	@Override
	public boolean onRequest(Request request) {
		// Until two responses have been counted, every request passes; after the trend and base
		// responses, only the request most recently passed to sendAndTrack gets true.
		if (responseCount > 1) {
			return request.equals(lastRequest);
		}
		return true;
	}

	
}
