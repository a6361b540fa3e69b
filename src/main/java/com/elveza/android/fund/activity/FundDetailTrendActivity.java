/*
 * Shows a fund's trend page inside a detail activity group: either a chart of unit net values with
 * a table of recent rows, or a chart of three cumulative-return series, chosen by two type buttons
 * and four period buttons. The parent group must call setup first, which binds the views and
 * stores the shared title bar and bottom menu. onResume then requests the net-value series and the
 * fund's base info. parseResponse turns the comma-separated rows into chart data, caches them per
 * period and posts message codes that onMessage handles to redraw, toggle the title-bar loader,
 * fill the rate texts or show errors. Base info is kept on the parent group's fundTag so later
 * resumes reuse it, and typeChecked[0] decides throughout whether trendView or rateView is the
 * active chart.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.elveza.android.fund.util.manager.AccountManager;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.FundMapCache;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.log.Logger2;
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
 * 基金走势
 * 
 */
public class FundDetailTrendActivity extends BaseActivity2 implements FundDetailTab, MessageCallback {

	/**
	 * Obtained from HandlerManager for this activity; the UI work below is posted to it as the
	 * message codes that onMessage's switch handles, rather than done inline in parseResponse.
	 */
	CallbackHandler handler;
	MinuteView trendView;//净值曲线图
	MinuteView rateView;//累计收益率曲线图
	/**
	 * Chart height in pixels, computed in onCreate and saved across instance-state restore.
	 */
	int minuteHeight;

	private LinearLayout ljsylHintBar;
	private PriceBar priceBar;
	/**
	 * Set by the first parseResponse call, even for a null response; onResume starts the initial
	 * loads only while it is false.
	 */
	private boolean dataLoaded;

	FundDetailActivityGroup parentGroup;
	/**
	 * Read from the "fund" extra in initData; its code is a parameter of every request.
	 */
	SecurityId fund;

	private TextRequest request;
	/**
	 * The most recent request passed to the private sendRequest; onRequest compares incoming
	 * requests against it.
	 */
	private TextRequest lastRequest3;
	/**
	 * Counts responses with code 10040 or 10050; once it exceeds one, onRequest accepts only
	 * lastRequest3.
	 */
	private int responseCount;

	LinearLayout titleLayout;
	LinearLayout navBar;
	FloatView floatView;
	MyScrollView scrollView;

	private int screenWidth;
	private GTitleBar titleBar;
	private BottomMenu bottomMenu;
	/**
	 * Message codes posted to handler and dispatched in onMessage.
	 */
	private final int MSG_HIDE_PROGRESS_1002 = 1002;
	private final int MSG_SHOW_PROGRESS_1003 = 1003;
	private final int MSG_REFRESH_VIEW_1004 = 1004;
	private final int MSG_SELECT_TAB_1005 = 1005;
	private final int MSG_RATE_TEXT_1006 = 1006;
	private final int MSG_NO_DATA_1008 = 1008;
	private final int MSG_ERROR_1010 = 1010;
	private final int MSG_NETWORK_FAIL_999 = 999;
	Button[] typeButtons = new Button[2];//类型按钮组
	/**
	 * Index 0 checked means the net-value chart (trendView) is active; otherwise rateView is used.
	 */
	boolean[] typeChecked = new boolean[typeButtons.length];//类型按钮组选中标识
	Button[] periodButtons = new Button[4];//时间导航按钮组
	/**
	 * Parallel to periodButtons; the MSG_SELECT_TAB_1005 branch leaves exactly one entry true.
	 */
	boolean[] periodChecked = new boolean[periodButtons.length];//时间导航按钮组选中标识
	private TextView[] rateTexts = new TextView[3];//收益率文本组
	int[] typeIcons = new int[] { R.drawable.selffund_open, R.drawable.selffund_currency };
	/**
	 * A nonzero value makes onResume show ljsylHintBar again.
	 */
	byte hintBarState = 0;//累计收益底标状态
	private FundApp app = null;
	private ProgressBar progressBar4;
	private final String deviceModelCode = "M040";
	private ListView listView;
	GestureDetector gestureDetector = null;//触摸手势
	boolean clickable = true;
	int minHeightValue = 0;
	int minWidthValue = 0;
	/**
	 * C-prefixed values are net-value periods and A-prefixed ones rate periods; selectPeriod sets
	 * it and the cache methods use it to pick keys, so it must still match the data when a
	 * response is parsed.
	 */
	TimePeriod period = TimePeriod.Cmonth;//曲线周期枚举,默认1月
	private boolean[] periodFlags = new boolean[8];
	/**
	 * Holds net-value prices and dates under "11" to "14" plus "data"/"date", and also the rate
	 * date labels under "21date" to "24date".
	 */
	Hashtable netValueCache = new Hashtable();//净值缓存
	/**
	 * Holds float[][] rate series under "21data" to "24data"; their labels are stored in
	 * netValueCache.
	 */
	Hashtable rateCache = new Hashtable();//收益率缓存
	int pageIndex = 0;
	AdapterView.OnItemClickListener bottomMenuListener = new TrendItemClickListener(this);
	private View.OnClickListener typeClickListener = new TrendTabClickListener(this);
	int selectedIndex = 0;
	private View.OnClickListener periodClickListener = new TrendPeriodClickListener(this);
	View.OnTouchListener touchListener = new TrendTouchListener(this);
	View.OnClickListener buyRedeemClickListener = new TrendPriceBarClickListener(this);
	private TrendListAdapter adapter = new TrendListAdapter(this);

	/**
	 * Sizes the chart from the screen: for example, if the fixed bars, margins and one list row
	 * sum to 600 px on a 1920 px screen, minuteHeight = (1920 - 600) * 2 / 3 = 880. Views used by
	 * the tab are bound later by setup through initViews, not here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = HandlerManager.getInstance().getHandler(this);
		AccountManager.getInstance().getActivities().remove(this);
		screenWidth = getScreenWidth();
		app = (FundApp) getApplicationContext();
		Resources res = this.getResources();
		// 23 dip converted to pixels and counted with the fixed parts subtracted from the screen
		// height.
		float detail = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23.0f,
				this.getResources().getDisplayMetrics());
		int totalHeight = res.getDimensionPixelSize(R.dimen.titlebar_height)
				+ res.getDimensionPixelSize(R.dimen.pricebar_height)
				+ res.getDimensionPixelSize(R.dimen.bottominfo_height)
				+ res.getDimensionPixelSize(R.dimen.bottommenu_height)
				+ res.getDimensionPixelSize(R.dimen.fund_paintview_margin_top)
				+ res.getDimensionPixelSize(R.dimen.navbar_height) * 2 + 8 + (int) detail;
		totalHeight = totalHeight + res.getDimensionPixelSize(R.dimen.trend_list_item_height);
		minuteHeight = (getScreenHeight() - totalHeight) * 2 / 3;
		// Published in the shared FundMapCache under "minuteReal_height" so code reading that key
		// gets the same value.
		FundMapCache.getInstance().getCache().put("minuteReal_height", minuteHeight);
		setContentView(R.layout.f_activity_fundtrend);
		// Must run before any request, since fund comes from the intent here.
		initData();
		gestureDetector = new GestureDetector(this, new TrendActivityGestureListener(this));
		initMinuteViews();
		// Defaults select the first period button and the first type button, matching period's
		// initial Cmonth.
		periodChecked[0] = true;
		typeChecked[0] = true;
	}

	/**
	 * Both chart views get the shared touch listener; typeChecked[0] later decides which one is
	 * drawn.
	 */
	private void initMinuteViews() {

		trendView = (MinuteView) findViewById(R.id.activity_fundtrend_muniteView);
		trendView.setOnTouchListener(touchListener);
		trendView.setOpenFund(true);
		rateView = (MinuteView) findViewById(R.id.activity_fundrate_muniteView);
		rateView.setOnTouchListener(touchListener);
		rateView.setOpenFund(true);
		progressBar4 = (ProgressBar) findViewById(R.id.pb);
	}

	/**
	 * Called from setup, not onCreate. The drawing cache enabled on titleLayout feeds floatView
	 * and is destroyed in onDestroy.
	 */
	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
		titleLayout.setDrawingCacheEnabled(true);
		floatView = (FloatView) findViewById(R.id.floatView);
		floatView.setLayout(titleLayout);
		scrollView = (MyScrollView) findViewById(R.id.scrollView);
		scrollView.setFloatView(floatView);
		((TextView) findViewById(R.id.more)).setOnClickListener(new TrendListClickListener(this));
		LinearLayout titleListt = (LinearLayout) findViewById(R.id.list_title);
		TextView text = (TextView) titleListt.findViewById(R.id.text0);
		text.setText("日期");
		text = (TextView) titleListt.findViewById(R.id.text1);
		text.setText("单位净值");
		text = (TextView) titleListt.findViewById(R.id.text2);
		text.setText("累计净值");
		text = (TextView) titleListt.findViewById(R.id.text3);
		text.setText("日增长率");
		text.setPadding(0, 0, 0, 0);
		text.setGravity(Gravity.CENTER);
		String[] hintText = new String[] { "净值:", "涨幅:", "累计净值:" };
		priceBar = (PriceBar) findViewById(R.id.pricebar);
		priceBar.setHintText(hintText);
		priceBar.setOnTouchListener(touchListener);
		priceBar.getRedeemBtn().setOnClickListener(buyRedeemClickListener);
		priceBar.getBuyBtn().setOnClickListener(buyRedeemClickListener);
		// Order matters: index 0 is the net-value button that typeChecked[0] refers to.
		int[] ids = { R.id.bv_typedwjz, R.id.bv_typeljsyl };
		Button button;
		for (int i = 0, length = ids.length; i < length; i++) {
			button = (Button) findViewById(ids[i]);
			typeButtons[i] = button;
			button.setOnClickListener(typeClickListener);
		}
		navBar = (LinearLayout) findViewById(R.id.activity_fund_nav_bar);
		// Order gives the period indices 0 to 3 used by selectPeriod and loadPeriodByIndex: month,
		// season, half year, year.
		int[] periodIds = { R.id.actiivty_fundtrend_month_btn, R.id.actiivty_fundtrend_season_btn,
				R.id.actiivty_fundtrend_halfyear_btn, R.id.actiivty_fundtrend_year_btn };

		// 导航栏按钮
		for (int i = 0, length = periodIds.length; i < length; i++) {
			Button btn = (Button) findViewById(periodIds[i]);
			periodButtons[i] = btn;
			btn.setOnClickListener(periodClickListener);
		}

		// 累计收益率按钮组底标提示
		ljsylHintBar = (LinearLayout) findViewById(R.id.ljsyl_hintbar);
		ljsylHintBar.setVisibility(View.GONE);
		ljsylHintBar.setOnTouchListener(touchListener);
		// Order matches the three columns of rateSeries, so column k of the last row fills
		// rateTexts[k].
		int[] rateIds = { R.id.tv_fundcurrent, R.id.tv_fundhs300, R.id.tv_fundszzs };
		for (int i = 0; i < rateIds.length; i++) {
			rateTexts[i] = (TextView) findViewById(rateIds[i]);
		}
		// Posted so TrendLayoutHeightRunnable runs after the scroll view has been laid out.
		scrollView.post(new TrendLayoutHeightRunnable(this));
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// An intent without extras makes bundle null and this line throw.
		fund = (SecurityId) bundle.getSerializable("fund");
	}

	@Override
	protected void initListeners() {

	}

	/**
	 * Depends on setup having set titleBar, parentGroup and priceBar. First visit: loads the
	 * net-value trend, then base info or the cached parentGroup.fundTag; later visits only refill
	 * the price bar when it has no data.
	 */
	@Override
	protected void onResume() {
		titleBar.setProgressBarInTitle(new TrendReloadClickListener(this));
		if (!dataLoaded)
		{
			if (fund != null)
			{
				loadNetValueTrend();
				if (parentGroup.fundTag == null)
				{
					loadBaseInfo();
				} else
				{
					showTopInfo(parentGroup.fundTag);
				}
			}
		} else if (!priceBar.hasData()) {
			if (parentGroup.fundTag == null)
			{
				loadBaseInfo();
			} else
			{
				showTopInfo(parentGroup.fundTag);
			}
		}
		if (hintBarState != 0) {
			setHintBarVisible(hintBarState);
		}
		super.onResume();
	}

	/**
	 * selectPeriod(0) resets period to the month value of the checked type and clears that chart's
	 * points before the "y" range is requested.
	 */
	public void loadNetValueTrend() {
		selectPeriod(0);
		request = FundAssetRequest.buildAssetRequest("dwjznew", fund.getCode(), "y", "3y");
		sendRequest(request);
		handler.sendEmptyMessage(MSG_SHOW_PROGRESS_1003);
	}

	/**
	 * Builds and sends the request for the selected type and period. It
	 * redraws first so the chart switches mode before data arrives.
	 */
	private void loadPeriodTrend(String args) {
		// Does not set period itself; callers must call selectPeriod first or the response is
		// cached under the wrong key.
		if (typeChecked[0]) {
			trendView.mode = MinuteView.MODE_PRICE;
			handler.sendEmptyMessage(MSG_REFRESH_VIEW_1004);
			request = FundAssetRequest.buildAssetRequest("dwjznew", fund.getCode(), args, "3y");
		} else {
			rateView.mode = MinuteView.MODE_NET_VALUE;
			handler.sendEmptyMessage(MSG_REFRESH_VIEW_1004);
			request = FundAssetRequest.buildAssetRequest("syl", fund.getCode(), args, "3y");
		}
		sendRequest(request);
		handler.sendEmptyMessage(MSG_SHOW_PROGRESS_1003);
	}

	/**
	 * Maps a period index to the range argument: 0 "y", 1 "3y", 2 "6y", 3 "n"; any other index
	 * sends nothing.
	 */
	void loadPeriodByIndex(int index) {
		switch (index) {
			case 0:
				loadPeriodTrend("y");
				break;
			case 1:
				loadPeriodTrend("3y");
				break;
			case 2:
				loadPeriodTrend("6y");
				break;
			case 3:
				loadPeriodTrend("n");
				break;
		}
	}

	/**
	 * Clears the active chart's data and sets period from index; an index outside 0 to 3 leaves
	 * period unchanged.
	 */
	private void selectPeriod(int index) {
		if (typeChecked[0]) {
			if (trendView.prices != null)
				trendView.prices = null;
			switch (index) {
				case 0:
					period = TimePeriod.Cmonth;
					break;
				case 1:
					period = TimePeriod.Cseason;
					break;
				case 2:
					period = TimePeriod.ChalfYear;
					break;
				case 3:
					period = TimePeriod.Cyear;
					break;
			}
		} else {
			if (rateView.rateSeries != null)
				rateView.rateSeries = null;
			switch (index) {
				case 0:
					period = TimePeriod.Amonth;
					break;
				case 1:
					period = TimePeriod.Aseason;
					break;
				case 2:
					period = TimePeriod.AhalfYear;
					break;
				case 3:
					period = TimePeriod.Ayear;
					break;
			}
		}
	}

	/**
	 * The 10050 response to this request is stored in parentGroup.fundTag by parseResponse.
	 */
	final void loadBaseInfo() {
		handler.sendEmptyMessage(MSG_SHOW_PROGRESS_1003);
		request = FundDetailRequest.buildFundDetailRequest("base", fund.getCode(), FundBuyUtil.getRequestParam(this), "android");
		sendRequest(request);
	}

	private void sendRequest(TextRequest request) {
		// Recording before delegating keeps lastRequest3 on the newest request, which onRequest
		// uses to drop older responses.
		lastRequest3 = request;
		super.sendRequest(request);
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
		// Releases the drawing cache enabled in initViews.
		titleLayout.destroyDrawingCache();
		parentGroup = null;
		request = null;
		period = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// These keys are consumed, and while finishing every key is.
		if (isFinishing() || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				|| keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		// Back reports fund.isSelected() as "isadd" on the parent group with result code 187, then
		// navigates through PageBackStack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("isadd", fund.isSelected());
			parentGroup.setResult(187, intent);
			PageBackStack.goBack(parentGroup);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Code 10040 carries trend data, parsed for whichever type typeChecked[0] selects; 10050
	 * carries base info; other codes only set dataLoaded.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void parseResponse(NetworkResponse networkresponse) {
		Logger2.debug("mParent.topJson:" + parentGroup.fundTag);
		// The loader is hidden here only if base info already exists; otherwise the 10050 branch
		// hides it.
		if (parentGroup.fundTag != null) {
			handler.sendEmptyMessage(MSG_HIDE_PROGRESS_1002);
		}
		this.dataLoaded = true;
		if (networkresponse == null)
		{
			return;
		}

		NetworkResponse2 response = (NetworkResponse2) networkresponse;
		int code = response.code;
		JSONObject json = null;
		JSONArray array;
		if (code == 10040) {
			responseCount = responseCount + 1;
			if (typeChecked[0])
			{
				try {
					String[] priceLabels;
					String[] prices;
					List<HashMap> allList = new ArrayList<HashMap>();
					ArrayList<String[]> result;
					Logger2.debug(response.content);
					json = new JSONObject(response.content);
					array = json.getJSONArray("jzdata");
					// An empty jzdata array sends no redraw and no message.
					if (array != null && array.length() > 0)
					{
						Date today = new Date(System.currentTimeMillis());
						SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", new Locale("Chinese"));
						Logger2.debug("today:" + dateformat.format(today));

						result = new ArrayList<String[]>();
						String[] tempss;
						for (int i = 0; i < array.length(); i++)
						{
							// Each row is "date,value,..."; rows with fewer than two fields or an
							// empty date are skipped, e.g. "d,1.2345" gives date d and data
							// 1.2345.
							tempss = array.getString(i).split(",");
							if (tempss.length >= 2 && tempss[0] != null && !tempss[0].equals("")
									&& tempss[0] != null && !tempss[0].equals(""))
							{
								HashMap map = new HashMap();
								map.put("date", tempss[0]);
								map.put("data", tempss[1]);

								allList.add(map);
								// Only rows at raw index below 31 go to the table, so it gets at
								// most 31 rows, passed on through msg.obj.
								if (i < 31)
									result.add(tempss);
							}
						}

						prices = new String[allList.size()];
						priceLabels = new String[allList.size()];

						int size = allList.size();
						for (int i = 0; i < size; i++)
						{
							prices[i] = (String) allList.get(i).get("data");
							priceLabels[i] = (String) allList.get(i).get("date");
						}
						trendView.setPrices(prices);
						trendView.setPriceLabels(priceLabels);
						// Cached under the current period's key so showPeriodData can redraw later
						// without a request.
						cacheNetValue(prices, priceLabels);
						trendView.mode = MinuteView.MODE_PRICE_RATE;
						Logger2.warn(">>>>>>>>>>>>>>>>最后>>>>", ">>>>>>>>");
						Message msg = handler.obtainMessage();
						msg.obj = result;
						msg.what = MSG_REFRESH_VIEW_1004;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_ERROR_1010);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
					if (trendView.rateSeries != null)
						trendView.rateSeries = null;
					handler.sendEmptyMessage(MSG_ERROR_1010);
				}
			} else
			{
				try {
					String[] prices;
					String[] rateLabels;
					json = new JSONObject(response.content);
					array = json.getJSONArray("syldata");
					List<HashMap> alist = new ArrayList<HashMap>();
					if (array != null && array.length() > 0)
					{
						if (rateView.rateSeries != null) {
							rateView.rateSeries = null;
						}
						for (int i = 0; i < array.length(); i++) {
							String results[] = array.getString(i).split(",");
							HashMap map = new HashMap();
							// A row must have exactly four nonempty fields: a date then three
							// values, one per rateSeries column.
							if (results.length == 4 && results[1] != null && !results[1].equals("")
									&& results[2] != null && !results[2].equals("") && results[3] != null
									&& !results[3].equals("") && results[0] != null && !results[0].equals(""))
							{
								map.put("date", results[0]);
								map.put("1", results[1]);
								map.put("2", results[2]);
								map.put("3", results[3]);
								alist.add(map);
							}
						}
						int arraysize = alist.size();
						// If no row qualified this array is empty, and reading the last row below
						// throws ArrayIndexOutOfBoundsException, which the catch turns into
						// clearing rateSeries and posting the error.
						rateView.rateSeries = new float[arraysize][3];
						prices = new String[alist.size()];
						int size = alist.size();
						int j = 0;
						for (; j < size; j++)
						{
							prices[j] = (String) alist.get(j).get("date");
							rateView.rateSeries[j][0] = Float.parseFloat((String) alist.get(j).get("1"));
							rateView.rateSeries[j][1] = Float.parseFloat((String) alist.get(j).get("2"));
							rateView.rateSeries[j][2] = Float.parseFloat((String) alist.get(j).get("3"));
						}
						rateView.setRateLabels(prices);
						cacheRate(rateView.rateSeries, prices);

						rateView.mode = MinuteView.MODE_NET_VALUE_RATE;
						handler.sendEmptyMessage(MSG_REFRESH_VIEW_1004);
						// The last row's three values are shown in rateTexts with "%" through
						// MSG_RATE_TEXT_1006.
						rateLabels = new String[] { String.valueOf(rateView.rateSeries[rateView.rateSeries.length - 1][0]),
								String.valueOf(rateView.rateSeries[rateView.rateSeries.length - 1][1]),
								String.valueOf(rateView.rateSeries[rateView.rateSeries.length - 1][2]) };
						Message msg = new Message();
						msg.what = MSG_RATE_TEXT_1006;
						Bundle bundle = new Bundle();
						bundle.putStringArray("rateData", rateLabels);
						msg.setData(bundle);
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(MSG_NO_DATA_1008);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_ERROR_1010);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
					if (rateView.rateSeries != null)
						rateView.rateSeries = null;
					handler.sendEmptyMessage(MSG_ERROR_1010);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					if (rateView.rateSeries != null)
						rateView.rateSeries = null;
					handler.sendEmptyMessage(MSG_ERROR_1010);
				}
			}
		} else if (code == 10050) {
			responseCount = responseCount + 1;
			// Stored on the parent group so onResume can call showTopInfo instead of requesting
			// again.
			parentGroup.fundTag = response.content;
			handler.sendEmptyMessage(MSG_HIDE_PROGRESS_1002);
			showTopInfo(response.content);

		}
	}

	/**
	 * Builds six display values and six charge strings from base-info JSON and sends them to
	 * priceBar.handler; a missing required key raises JSONException, which posts the error and
	 * sends nothing.
	 */
	private void showTopInfo(String response) {
		try {
			String[] values = new String[6];
			String[] charges = new String[6];
			JSONObject json = new JSONObject(response);
			if (json != null && json.length() > 0)
			{
				// Net value cut to four decimals plus the date after its first hyphen, e.g.
				// "1.234567" with a yyyy-MM-dd date gives "1.2345(MM-dd)".
				values[0] = trimNetValue(json.getString("dwjz")) + "(" + json.getString("jzrq").substring(json.getString("jzrq").indexOf("-") + 1) + ")";
				values[1] = json.getString("sgzt");
				values[2] = json.getString("syl");
				values[3] = json.getString("shzt");
				values[4] = json.getString("ljjz");
				//补充内容
				values[5] = json.getString("isbuy");

				// Charge fields are optional: the first missing key stops copying and leaves that
				// and later entries null without aborting.
				try {
					charges[0] = json.getString("sourcerate");
					charges[1] = json.getString("rate");
					charges[2] = json.getString("flms");
					charges[3] = json.getString("sgzt");
					charges[4] = json.getString("shzt");
					charges[5] = json.getString("dsms");
				} catch (Exception e) {}
				Bundle bundle = new Bundle();
				bundle.putStringArray("dataarray", values);
				bundle.putStringArray("chargearray", charges);
				bundle.putString("dwjz", json.getString("dwjz"));
				bundle.putString("gsz", json.getString("gsz"));
				bundle.putString("dtzt", json.getString("dtzt"));

				Message msg = new Message();
				msg.setData(bundle);
				priceBar.handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(MSG_ERROR_1010);
			e.printStackTrace();
		}
	}

	//根据你选择的时间显示数据，读取缓存
	private void showPeriodData(int index) {
		// Redraws from cache when this period was loaded before, otherwise requests it;
		// rate-period cache hits also refresh rateTexts from the last row.
		selectPeriod(index);
		switch (period) {
			case Cmonth:
				if (netValueCache.get("11data") != null) {
					handler.sendEmptyMessage(MSG_HIDE_PROGRESS_1002);
					trendView.setPrices((String[]) netValueCache.get("11data"));
					trendView.setPriceLabels((String[]) netValueCache.get("11date"));
					trendView.mode = MinuteView.MODE_PRICE_RATE;
					handler.sendEmptyMessage(MSG_REFRESH_VIEW_1004);
				} else {
					loadPeriodByIndex(index);
				}
				break;
			case Cseason:
				if (netValueCache.get("12data") != null) {
					handler.sendEmptyMessage(MSG_HIDE_PROGRESS_1002);
					trendView.setPrices((String[]) netValueCache.get("12data"));
					trendView.setPriceLabels((String[]) netValueCache.get("12date"));
					trendView.mode = MinuteView.MODE_PRICE_RATE;
					handler.sendEmptyMessage(MSG_REFRESH_VIEW_1004);
				} else {
					loadPeriodByIndex(index);
				}
				break;
			case ChalfYear:
				if (netValueCache.get("13data") != null) {
					handler.sendEmptyMessage(MSG_HIDE_PROGRESS_1002);
					trendView.setPrices((String[]) netValueCache.get("13data"));
					trendView.setPriceLabels((String[]) netValueCache.get("13date"));
					trendView.mode = MinuteView.MODE_PRICE_RATE;
					handler.sendEmptyMessage(MSG_REFRESH_VIEW_1004);
				} else {
					loadPeriodByIndex(index);
				}
				break;
			case Cyear:
				if (netValueCache.get("14data") != null) {
					handler.sendEmptyMessage(MSG_HIDE_PROGRESS_1002);
					trendView.setPrices((String[]) netValueCache.get("14data"));
					trendView.setPriceLabels((String[]) netValueCache.get("14date"));
					trendView.mode = MinuteView.MODE_PRICE_RATE;
					handler.sendEmptyMessage(MSG_REFRESH_VIEW_1004);
				} else {
					loadPeriodByIndex(index);
				}
				break;
			case Amonth://获取1月的数据
				if (rateCache.get("21data") != null) {
					handler.sendEmptyMessage(MSG_HIDE_PROGRESS_1002);
					rateView.rateSeries = (float[][]) rateCache.get("21data");
					// Rate labels come from netValueCache, where cacheRate stores them.
					rateView.setRateLabels((String[]) netValueCache.get("21date"));
					rateView.mode = MinuteView.MODE_NET_VALUE_RATE;
					handler.sendEmptyMessage(MSG_REFRESH_VIEW_1004);
					String[] rateLabels = new String[] { String.valueOf(rateView.rateSeries[rateView.rateSeries.length - 1][0]),
							String.valueOf(rateView.rateSeries[rateView.rateSeries.length - 1][1]),
							String.valueOf(rateView.rateSeries[rateView.rateSeries.length - 1][2]) };
					Message msg = new Message();
					msg.what = MSG_RATE_TEXT_1006;
					Bundle bundle = new Bundle();
					bundle.putStringArray("rateData", rateLabels);
					msg.setData(bundle);
					handler.sendMessage(msg);
				} else {
					loadPeriodByIndex(index);
				}
				break;
			case Aseason:
				if (rateCache.get("22data") != null) {
					handler.sendEmptyMessage(MSG_HIDE_PROGRESS_1002);
					rateView.rateSeries = (float[][]) rateCache.get("22data");
					rateView.setRateLabels((String[]) netValueCache.get("22date"));
					rateView.mode = MinuteView.MODE_NET_VALUE_RATE;
					handler.sendEmptyMessage(MSG_REFRESH_VIEW_1004);
					String[] rateLabels = new String[] { String.valueOf(rateView.rateSeries[rateView.rateSeries.length - 1][0]),
							String.valueOf(rateView.rateSeries[rateView.rateSeries.length - 1][1]),
							String.valueOf(rateView.rateSeries[rateView.rateSeries.length - 1][2]) };
					Message msg = new Message();
					msg.what = MSG_RATE_TEXT_1006;
					Bundle bundle = new Bundle();
					bundle.putStringArray("rateData", rateLabels);
					msg.setData(bundle);
					handler.sendMessage(msg);
				} else {
					loadPeriodByIndex(index);
				}
				break;
			case AhalfYear:
				if (rateCache.get("23data") != null) {
					handler.sendEmptyMessage(MSG_HIDE_PROGRESS_1002);
					rateView.rateSeries = (float[][]) rateCache.get("23data");
					rateView.setRateLabels((String[]) netValueCache.get("23date"));
					rateView.mode = MinuteView.MODE_NET_VALUE_RATE;
					handler.sendEmptyMessage(MSG_REFRESH_VIEW_1004);
					String[] rateLabels = new String[] { String.valueOf(rateView.rateSeries[rateView.rateSeries.length - 1][0]),
							String.valueOf(rateView.rateSeries[rateView.rateSeries.length - 1][1]),
							String.valueOf(rateView.rateSeries[rateView.rateSeries.length - 1][2]) };
					Message msg = new Message();
					msg.what = MSG_RATE_TEXT_1006;
					Bundle bundle = new Bundle();
					bundle.putStringArray("rateData", rateLabels);
					msg.setData(bundle);
					handler.sendMessage(msg);
				} else {
					loadPeriodByIndex(index);
				}
				break;
			case Ayear:
				if (rateCache.get("24data") != null) {
					handler.sendEmptyMessage(MSG_HIDE_PROGRESS_1002);
					rateView.rateSeries = (float[][]) rateCache.get("24data");
					rateView.setRateLabels((String[]) netValueCache.get("24date"));
					rateView.mode = MinuteView.MODE_NET_VALUE_RATE;
					handler.sendEmptyMessage(MSG_REFRESH_VIEW_1004);
					String[] rateLabels = new String[] { String.valueOf(rateView.rateSeries[rateView.rateSeries.length - 1][0]),
							String.valueOf(rateView.rateSeries[rateView.rateSeries.length - 1][1]),
							String.valueOf(rateView.rateSeries[rateView.rateSeries.length - 1][2]) };
					Message msg = new Message();
					msg.what = MSG_RATE_TEXT_1006;
					Bundle bundle = new Bundle();
					bundle.putStringArray("rateData", rateLabels);
					msg.setData(bundle);
					handler.sendMessage(msg);
				} else {
					loadPeriodByIndex(index);
				}
				break;
		}
	}

	/**
	 * Any nonzero state shows the bar.
	 */
	void setHintBarVisible(byte state) {//设置累计收益率的提示
		if (state == 0) {
			ljsylHintBar.setVisibility(View.GONE);
		} else {
			ljsylHintBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called by the parent group; stores the shared title bar and bottom menu, then builds views,
	 * so it must precede onResume.
	 */
	@Override
	public void setup(FundDetailActivityGroup parent, GTitleBar title, BottomMenu menu) {
		parentGroup = parent;
		titleBar = title;
		bottomMenu = menu;
		initViews();
	}

	/**
	 * Sets five bottom-menu items with the first selected; for closed funds the second and third
	 * get black icons and flag 1 in the third argument.
	 */
	@Override
	public void reset() {
		int[] resIds = { R.drawable.fund_trend_selected, R.drawable.fund_networth_unselected,
				R.drawable.fund_rank_unselected, R.drawable.fund_archives_unselected, R.drawable.fund_ba_unselected };
		String[] menuStrings = { "净值", "估算", "排名", "档案", "基金吧" };
		if (fund.getTag().equals(FundTypeConstants.closedTypeName)) {
			resIds[1] = R.drawable.fund_networth_black;
			resIds[2] = R.drawable.fund_rank_black;
			bottomMenu.setMenuItems(menuStrings, resIds, new int[] { 0, 1, 1, 0, 0 });
		} else {
			bottomMenu.setMenuItems(menuStrings, resIds, new int[] { 0, 0, 0, 0, 0 });
		}
		bottomMenu.setBottomMenuListener(bottomMenuListener);
		bottomMenu.setSelectedMenuIndex(0);
	}

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return bottomMenuListener;
	}

	@Override
	public boolean isLoaded() {
		// Reports clickable as the loaded state.
		return clickable;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public void refresh() {

	}

	/**
	 * Keys 11 to 14 follow the C periods; with an A period nothing is stored.
	 */
	private void cacheNetValue(String[] prices, String[] priceLabels) {//净值缓存
		switch (period) {
			case Cmonth:
				netValueCache.put("11data", prices);
				netValueCache.put("11date", priceLabels);
				break;
			case Cseason:
				netValueCache.put("12data", prices);
				netValueCache.put("12date", priceLabels);
				break;
			case ChalfYear:
				netValueCache.put("13data", prices);
				netValueCache.put("13date", priceLabels);
				break;
			case Cyear:
				netValueCache.put("14data", prices);
				netValueCache.put("14date", priceLabels);
				break;
		}
	}

	/**
	 * Keys 21 to 24 follow the A periods; with a C period nothing is stored.
	 */
	private void cacheRate(float[][] rates, String[] rateLabels) {
		switch (period) {
			case Amonth:
				rateCache.put("21data", rates);
				netValueCache.put("21date", rateLabels);
				break;
			case Aseason:
				rateCache.put("22data", rates);
				netValueCache.put("22date", rateLabels);
				break;
			case AhalfYear:
				rateCache.put("23data", rates);
				netValueCache.put("23date", rateLabels);
				break;
			case Ayear:
				rateCache.put("24data", rates);
				netValueCache.put("24date", rateLabels);
				break;
		}
	}

	/**
	 * Pushes a bundle whose "back2" names FundDetailActivityGroup onto PageBackStack.
	 */
	public void pushBackToGroup() {
		Bundle bundle2 = new Bundle();
		bundle2.putString("back2", FundDetailActivityGroup.class.getName());
		PageBackStack.pushBundle(bundle2);
	}

	/**
	 * Keeps at most four digits after the first dot: "1.234567" becomes "1.2345", "1.23" is
	 * unchanged.
	 */
	private String trimNetValue(String netValue) {
		String temp = netValue.substring(netValue.indexOf(".") + 1);
		if (temp.length() > 4) {
			netValue = netValue.substring(0, netValue.indexOf(".") + 5);
		}
		return netValue;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("height", minuteHeight);
		outState.putInt("width", screenWidth);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Applies the saved height and width as the active chart's minimum size, hides the loader and
	 * posts a redraw.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		handler.sendEmptyMessage(MSG_HIDE_PROGRESS_1002);
		if (typeChecked[0]) {
			trendView.setMinHeight(savedInstanceState.getInt("height"));
			trendView.setMinWidth(savedInstanceState.getInt("width"));
		} else {
			rateView.setMinHeight(savedInstanceState.getInt("height"));
			rateView.setMinWidth(savedInstanceState.getInt("width"));
		}
		handler.sendEmptyMessage(MSG_REFRESH_VIEW_1004);
	}

	/**
	 * Full display height, or 100 px less on the device whose Build.MODEL equals deviceModelCode;
	 * feeds minuteHeight.
	 */
	final int getScreenHeight() {
		Display display = getWindowManager().getDefaultDisplay();
		//该机型的高度减去100
		if (Build.MODEL.equals(deviceModelCode)) {
			return display.getHeight() - 100;
		} else {
			return display.getHeight();
		}
	}

	private int getScreenWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		return display.getWidth();
	}

	protected String networkErrorText = "网络连接失败";
	protected String serverBusyText = "网络不给力，请稍后重试";

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
			case MSG_NETWORK_FAIL_999:
				titleBar.hideLoading();
				loadingHelper.showMessage(networkErrorText);
				break;
			case MSG_HIDE_PROGRESS_1002:
				titleBar.hideLoading();
				break;
			case MSG_SHOW_PROGRESS_1003:
				titleBar.showLoading();
				break;
			case MSG_REFRESH_VIEW_1004://画图方法
				// Only the active chart is redrawn.
				if (typeChecked[0]) {
					Logger2.warn(">>>>>>>trendMinuteView>>>", "trendMinuteView>>>");
					trendView.drawChart();
					trendView.invalidate();
				} else {
					rateView.drawChart();
					rateView.invalidate();
				}
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				// The table is filled once: only when the message carries rows and the adapter is
				// empty. Height = rows × (item height + 1), e.g. 31 rows of 40 px give 31 × 41 =
				// 1271 px, so every row fits inside the scroll view.
				if (msg.obj != null && adapter.getCount() <= 0) {
					ArrayList<String[]> data = (ArrayList<String[]>) msg.obj;
					params.height = data.size()
							* (getResources().getDimensionPixelSize(R.dimen.trend_list_item_height) + 1);
					listView.setLayoutParams(params);
					adapter.setLines(data);
				}
				break;
			case MSG_SELECT_TAB_1005:
				// msg.obj must be an Integer from 0 to 3; the chosen button turns white and
				// disabled so it can't be clicked again, the others black and enabled.
				int index = (Integer) msg.obj;
				int length = periodChecked.length;
				for (int i = 0; i < length; i++) {
					if (i == index) {
						periodChecked[i] = true;
						periodButtons[i].setTextColor(Color.WHITE);
						periodButtons[i].setEnabled(false);
					} else {
						periodChecked[i] = false;
						periodButtons[i].setTextColor(Color.BLACK);
						periodButtons[i].setEnabled(true);
					}
				}
				break;
			case MSG_RATE_TEXT_1006:
				String[] rateLabels = msg.getData().getStringArray("rateData");
				// Each label fills the rateTexts entry at the same index, so at most three are
				// expected.
				for (int i = 0, size = rateLabels.length; i < size; i++) {
					rateTexts[i].setText(rateLabels[i] + "%");
				}
				break;
			case MSG_NO_DATA_1008:
				Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
				break;
			case MSG_ERROR_1010:
				titleBar.hideLoading();
				loadingHelper.showMessage(serverBusyText);
				break;
		}
	}

	@Override
	public void onError(Exception e, HttpHandler httpHandler) {
		if (e.getMessage() != null) {
			if (e.getMessage().startsWith("timeout")) {
				handler.sendEmptyMessage(MSG_ERROR_1010);
			} else {
				handler.sendEmptyMessage(MSG_NETWORK_FAIL_999);
			}
		}
	}

	@Override
	public boolean onRequest(Request request) {
		// 收到多次响应后只接受最后发出的请求
		if (responseCount > 1)
			return request.equals(lastRequest3);
		return true;
	}
}
