/*
 * Shows the rank-trend tab of a fund detail screen: a chart drawn from rank data, a price bar
 * filled from base-info JSON, and a web page for the same fund. onCreate reads the fund and works
 * out sizes, the group then calls setup to bind the title bar, menu, views and web view, and
 * onResume sends the rank and base-info requests and loads the page. parseResponse routes each
 * reply by its code to showRankChart or showFundInfo. Those methods post their results to the
 * chart, error and price-bar handlers, while loading and error states go through handler to
 * onMessage. parentGroup.fundTag caches base info across visits, rangeCache keeps rank JSON per
 * period, and responseCount with lastRequest2 decide in onRequest which requests still get true.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.request.FundAssetRequest;
import com.elveza.android.fund.request.FundDetailRequest;
import com.elveza.android.fund.ui.MyScrollView;
import com.elveza.android.fund.ui.MyWebView;
import com.elveza.android.fund.ui.bottommenu.BottomMenu;
import com.elveza.android.fund.ui.paintview.RankTrendPaintView;
import com.elveza.android.fund.ui.pricebar.PriceBar;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.FundMapCache;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.manager.AccountManager;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.network.dispatch.NetConfig;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as one tab of FundDetailActivityGroup through FundDetailTab and takes handler callbacks
 * through MessageCallback; most of its views are bound only when the group calls setup.
 */
public class FundDetailRankingTrendActivity extends BaseActivity2 implements FundDetailTab, MessageCallback {
    // 要刷新的基金
    SecurityId fund;
    // 排名走势图View
    RankTrendPaintView paintView;
    // 顶部信息用
    TextView textView;
    /**
     * Supplied by setup rather than found in the layout; onResume and onMessage dereference it, so
     * setup has to run before the activity resumes.
     */
    private GTitleBar titleBar;
    // 底部菜单
    private BottomMenu bottomMenu;
    // 排名走势图网页
    MyWebView webView;
    MyScrollView scrollView;
    /**
     * onResume appends the fund code and a timestamp, and passes the whole URL through
     * NetConfig.route before loading it.
     */
    private String trendUrl = "http://app.example/fundapp2/symx.aspx?fc=";
    /**
     * These codes are sent through handler and are the cases onMessage switches on; 999 also
     * covers any onError message that does not start with "timeout".
     */
    private final int msgHideProgress = 1002;
    private final int msgShowProgress = 1003;
    private final int msgNoRank = 1006;
    private final int msgTimeout = 1010;
    private final int msgNetworkError = 999;
    /**
     * Computed in onCreate as twice the height left after the fixed bars, then cached in
     * FundMapCache and saved in onSaveInstanceState, while onResume sizes paintView with its own
     * formula.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * 标识是否需要重新加载信息 false 需要重新加载 ture 不需要重新加载
     */
    private boolean hasResponse;
    /**
     * Holds whichever request was built last, rank or base info, because loadBaseInfo writes here
     * too.
     */
    private TextRequest rankRequest;
    /**
     * Set by sendRequest on every send; onRequest compares requests against it once more than one
     * response has been counted.
     */
    private TextRequest lastRequest2;
    private PriceBar priceBar;
    private FundApp fundApp = null;

    /**
     * Filled in initViews with the four range buttons in month, season, half-year, year order, all
     * sharing rangeClickListener.
     */
    Button[] rangeButtons = new Button[4];
    /**
     * Period codes indexed by rangeIndex; parseResponse uses rangeCodes[rangeIndex] as the
     * rangeCache key, and "y" at index 0 is the period loadRankData asks for.
     */
    String[] rangeCodes = new String[]{"y", "3y", "6y", "n", "2n", "3y"};
    /**
     * Maps a period code to the raw rank JSON last received while that period was selected.
     */
    Hashtable<String, String> rangeCache = new Hashtable<String, String>();
    int rangeIndex = 0;// 当前时间段
    /**
     * Raised by each rank or base-info response; onRequest gives every request true until this
     * exceeds one.
     */
    private int responseCount;
    private ProgressBar progressBar3;

    /**
     * Obtained from HandlerManager for this callback in onCreate, so it is null before then.
     */
    CallbackHandler handler;

    /**
     * Set by setup; supplies isCurrencyMode and the fundTag base-info JSON shared across visits to
     * this tab.
     */
    FundDetailActivityGroup parentGroup;

    // 手势检测
    GestureDetector gestureDetector = null;
    /**
     * 标识当前可否对滑动手势进行处理
     */
    boolean interceptTouch = true;

    /**
     * 当前点移动时选中的index
     */
    int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = HandlerManager.getInstance().getHandler(this);
        AccountManager.getInstance().getActivityList().remove(this);

        // 获得屏幕宽度
        screenWidth = getScreenWidth();

        fundApp = (FundApp) getApplicationContext();
        Resources resources = getResources();
        // The total covers a 23dip text line, the fixed bars and 8 extra pixels; for example a
        // 1280 px display with 400 px of bars gives (1280 - 400) * 2 = 1760.
        int text_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23f, getResources()
                .getDisplayMetrics());
        int subTotal = text_height + resources.getDimensionPixelSize(R.dimen.titlebar_height)
                + resources.getDimensionPixelSize(R.dimen.rank_paint_text_height)
                + resources.getDimensionPixelSize(R.dimen.pricebar_height)
                + resources.getDimensionPixelSize(R.dimen.bottominfo_height);

        int total = resources.getDimensionPixelSize(R.dimen.bottommenu_height) + subTotal + 8;
        screenHeight = (getScreenHeight() - total) * 2;

        // Published under "minuteReal_height" so other code can read it from FundMapCache.
        FundMapCache.getInstance().getCache().put("minuteReal_height", screenHeight);
        setContentView(R.layout.f_activity_autofundtrend);

        // Reads the "fund" extra that onResume, reset and the load methods depend on.
        initData();
        gestureDetector = new GestureDetector(this, new RankingGestureListener(this));
        findChartViews();
        initTextView();
    }

    @Override
    protected void initViews() {
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        String[] pIndicator = {"净值:", "涨幅:", "累计净值:"};
        // Currency-mode funds label the price bar with income per ten thousand units, seven-day
        // annualised yield and date instead of net value, change and cumulative net value.
        if (parentGroup.isCurrencyMode()) {
            pIndicator = new String[]{"万份收益:", "7日年化:", "日期:"};
        }

        priceBar = (PriceBar) findViewById(R.id.activity_autofundtrend_pricebar);
        priceBar.setHintText(pIndicator);
        priceBar.setOnTouchListener(touchListener);
        priceBar.getRedeemBtn().setOnClickListener(tradeClickListener);
        priceBar.getBuyBtn().setOnClickListener(tradeClickListener);

        int[] buttonId = new int[]{R.id.actiivty_fundtrend_month_btn, R.id.actiivty_fundtrend_season_btn,
                R.id.actiivty_fundtrend_halfyear_btn, R.id.actiivty_fundtrend_year_btn,};

        Button temp;
        int i = 0;
        // i advances with the loop, so each button lands in rangeButtons in ID order; the array
        // has exactly four slots for the four IDs.
        for (int index : buttonId) {
            temp = (Button) findViewById(index);
            rangeButtons[i++] = temp;
            temp.setOnClickListener(rangeClickListener);
        }
        webView = (MyWebView) findViewById(R.id.activity_fundarchive_webview);
    }

    @SuppressWarnings("deprecation")
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        // Network images are blocked in the page, and zoom controls are built in while zooming
        // itself is switched off.
        settings.setBlockNetworkImage(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        // setLoadWithOverviewMode is looked up by name at runtime; if lookup or the call fails,
        // the exception is printed and configuration goes on.
        try {
            @SuppressWarnings({"rawtypes"})
            Class webSettingClass = Class.forName("android.webkit.WebSettings");
            @SuppressWarnings({"unchecked"})
            Method overviewModeMethod = webSettingClass.getMethod("setLoadWithOverviewMode", boolean.class);
            overviewModeMethod.invoke(webView.getSettings(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both clients receive this activity.
        webView.setWebChromeClient(new RankingWebChromeClient(this));

        webView.setWebViewClient(new RankingWebViewClient(this));
    }

    private void findChartViews() {
        paintView = (RankTrendPaintView) findViewById(R.id.activity_auto_fundtrend_muniteView);
        paintView.setOnTouchListener(touchListener);
        progressBar3 = (ProgressBar) findViewById(R.id.pb);
    }

    private void initTextView() {
        textView = (TextView) findViewById(R.id.activity_auto_fundtrend_textview);
        textView.setOnTouchListener(touchListener);
    }

    @Override
    protected void initData() {
        Bundle mExtras = getIntent().getExtras();
        // getExtras() must be non-null here; a missing "fund" extra leaves fund null, and onResume
        // then skips all loading.
        fund = (SecurityId) mExtras.getSerializable("fund");

    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the titleBar from setup must already be set.
        titleBar.setProgressBarInTitle(new RankingReloadClickListener(this));
        // A full load happens on the first resume or when the chart has no canvas; later resumes
        // that already have a response only refill the price bar if it is empty.
        if (!hasResponse || paintView.getmCanvas() == null) {
            if (fund != null) {
                // By precedence only navbar_height is doubled. For example a 1920 px display with
                // a 700 px subtotal gives (1920 - 700) * 2 / 3 = 813 px of chart height, with
                // integer division dropping the fraction.
                int subTotal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23f,
                        getResources().getDisplayMetrics())
                        + getResources().getDimensionPixelSize(R.dimen.titlebar_height)
                        + getResources().getDimensionPixelSize(R.dimen.pricebar_height)
                        + getResources().getDimensionPixelSize(R.dimen.fund_paintview_margin_top)
                        + getResources().getDimensionPixelSize(R.dimen.bottominfo_height)
                        + getResources().getDimensionPixelSize(R.dimen.bottommenu_height)
                        + getResources().getDimensionPixelSize(R.dimen.navbar_height)
                        * 2 + getResources().getDimensionPixelSize(R.dimen.trend_list_item_height) + 8;

                paintView.setViewHeight((getScreenHeight() - subTotal) * 2 / 3);
                paintView.setViewWidth(getScreenWidth());
                loadRankData();

                // When fundTag holds base-info JSON from an earlier response, the price bar is
                // refilled from it without a new request.
                if (parentGroup.fundTag == null) {
                    loadBaseInfo();
                } else {
                    showFundInfo(parentGroup.fundTag);
                }
                handler.sendEmptyMessage(msgShowProgress);
                webView.clearView();
                // The timestamp gives each load a different URL.
                webView.loadUrl(NetConfig.route(trendUrl + fund.getCode() + "&random=" + System.currentTimeMillis()));
            }
        } else if (hasResponse && !priceBar.hasData()) {
            if (parentGroup.fundTag == null) {
                loadBaseInfo();
            } else {
                showFundInfo(parentGroup.fundTag);
            }
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops the chart's data arrays before the activity is torn down.
        paintView.values = null;
        paintView.dates = null;
        super.onDestroy();
    }

    /**
     * 取消系统默认的退出
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Key presses while finishing are consumed and do nothing.
        if (this.isFinishing()) {
            return true;
        }
        // D-pad left/right, menu and search are consumed so their default handling never runs.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
            flag = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled here rather than by the system: the group gets result code 187 with
            // an "isadd" flag from fund.isSelected, PageBackStack then goes back, and the key
            // counts as consumed.
            Intent intent = new Intent();
            intent.putExtra("isadd", fund.isSelected());
            parentGroup.setResult(187, intent);
            PageBackStack.goBack(parentGroup);

        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = true;
        // D-pad left/right releases are consumed as well, matching onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            flag = true;
        } else {
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;
    }

    /**
     * Field initialisers run during construction, before onCreate, so these listeners exist by the
     * time initViews, findChartViews and reset attach them.
     */
    private View.OnClickListener rangeClickListener = new RankingTabClickListener(this);
    View.OnClickListener buttonClickListener = new ChartShareClickListener(this);
    View.OnClickListener tradeClickListener = new RankingPriceBarClickListener(this);
    AdapterView.OnItemClickListener menuItemClickListener = new RankingItemClickListener(this);
    View.OnTouchListener touchListener = new RankingTouchListener(this);

    /**
     * Expects JSON whose "datas" array holds "date,value" strings, plus optional "rank" and "sc"
     * values that build the title text.
     */
    void showRankChart(String data) {
        try {
            JSONObject date = new JSONObject(data);
            List<HashMap<String, String>> rankData = new ArrayList<HashMap<String, String>>();
            JSONArray array = date.getJSONArray("datas");
            for (int i = 0; i < array.length(); i++) {
                // An entry is kept only if it splits into exactly two parts with a non-empty first
                // part; "a,b,c" and ",5" are skipped, and so is "a," because split drops the
                // trailing empty part.
                String[] str = array.getString(i).split(",");
                if ((str.length != 2) || ("".equals(str[0])) || (str[0] == null) || ("".equals(str[0]))
                        || (str[0] == null)) {
                    continue;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                String code = str[0];

                map.put("data", str[1]);
                map.put("date", code);
                rankData.add(map);
            }
            // The two arrays stay parallel, so a value and its date share an index.
            String[] datas = new String[rankData.size()];
            String text = null;
            String[] var = new String[rankData.size()];
            for (int i = 0; i < var.length; i++) {
                datas[i] = rankData.get(i).get("data");
                var[i] = rankData.get(i).get("date");
            }
            // With "rank" present, the title ends with the last date minus its first five
            // characters in parentheses; if no entry survived, var is empty, index -1 throws
            // ArrayIndexOutOfBoundsException, and that becomes errorHandler2 message 1.
            if (!date.isNull("rank")) {
                text = "近三个月同类排名走势图" + date.getString("rank") + "|" + date.getString("sc") + "("
                        + var[var.length - 1].substring(5) + ")";
            }
            paintView.setValues(datas);
            paintView.setDates(var);
            paintView.setIndex(-1);
            // loadHandler gets message 0 first and then message 9 carrying the title, which stays
            // null when there is no rank.
            loadHandler.sendEmptyMessage(0);
            Message message = new Message();
            message.obj = text;
            message.what = 9;
            loadHandler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            errorHandler2.sendEmptyMessage(0);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            errorHandler2.sendEmptyMessage(1);
        }
    }

    /**
     * Both handlers are built with this activity during construction.
     */
    Handler loadHandler = new RankingChartHandler(this);

    public Handler errorHandler2 = new RankingDataHandler(this);

    /**
     * 需要特殊处理屏幕高度的机型
     */
    private final String specialModel = "M040";
    /**
     * 默认的错误提示
     */
    protected String networkErrorText = "网络连接失败";
    /**
     * 默认的繁忙提示
     */
    protected String busyText = "网络不给力，请稍后重试";

    @Override
    public void parseResponse(NetworkResponse response) {
        Logger2.debug("mParent.topJson:" + parentGroup.fundTag);
        // The loading indicator is hidden here only when base info is already cached; otherwise
        // the 10050 branch hides it.
        if (parentGroup.fundTag != null) {
            handler.sendEmptyMessage(msgHideProgress);
        }
        // Set even for a null response or an unknown code, and from then on onResume skips the
        // full reload while the chart has a canvas.
        hasResponse = true;
        if (response != null) {
            NetworkResponse2 response2 = (NetworkResponse2) response;
            // 10040 carries rank chart data and 10050 carries fund base info. Both raise
            // responseCount, which onRequest uses to start filtering stale replies.
            if (response2.code == 10040) {
                responseCount++;
                // The cache key is the period selected when the reply arrives, not necessarily the
                // one the request was sent for.
                rangeCache.put(rangeCodes[rangeIndex], response2.content);
                showRankChart(response2.content);

            } else if (response2.code == 10050) {
                responseCount++;
                // Stored on the group so later resumes can reuse it through showFundInfo.
                parentGroup.fundTag = response2.content;
                handler.sendEmptyMessage(msgHideProgress);
                Logger2.debug("-------->");
                showFundInfo(response2.content);
            }
        }

    }

    private void showFundInfo(String date) {
        try {
            // Both arrays have six slots, which the price bar reads from the bundle.
            String[] dataarray = new String[6];
            String[] chargearray = new String[6];
            JSONObject dateObj = new JSONObject(date);
            // An empty JSON object sends nothing to the price bar.
            if (dateObj != null && dateObj.length() > 0) {
                if (parentGroup.isCurrencyMode()) {
                    // formatNetValue cuts the unit net value to at most four decimals.
                    dataarray[0] = formatNetValue(dateObj.getString("dwjz"));
                    dataarray[1] = dateObj.getString("sgzt");
                    dataarray[2] = dateObj.getString("ljjz");
                    dataarray[3] = dateObj.getString("shzt");
                    dataarray[4] = dateObj.getString("jzrq");
                    dataarray[5] = dateObj.getString("isbuy");
                    // Charge fields are optional: getString throws on the first missing key, the
                    // catch swallows it, and every later slot stays null, so without "flms" slots
                    // 2 to 5 are null.
                    try {
                        chargearray[0] = dateObj.getString("sourcerate");
                        chargearray[1] = dateObj.getString("rate");
                        chargearray[2] = dateObj.getString("flms");
                        chargearray[3] = dateObj.getString("sgzt");
                        chargearray[4] = dateObj.getString("shzt");
                        chargearray[5] = dateObj.getString("dsms");
                    } catch (Exception ex) {

                    }

                    Bundle bundle = new Bundle();
                    // The later put of "iscurrency" overwrites this one with isCurrencyMode, which
                    // is true in this branch.
                    bundle.putBoolean("iscurrency", true);
                    bundle.putStringArray("dataarray", dataarray);
                    bundle.putStringArray("chargearray", chargearray);
                    bundle.putBoolean("iscurrency", parentGroup.isCurrencyMode());
                    Message msg = new Message();
                    msg.setData(bundle);
                    priceBar.handler.sendMessage(msg);
                } else {
                    // For other funds slot 0 is the net value followed, in parentheses, by the
                    // part of "jzrq" after its first hyphen, and slot 2 is "syl" instead of
                    // cumulative net value.
                    dataarray[0] = formatNetValue(dateObj.getString("dwjz")) + "("
                            + dateObj.getString("jzrq").substring(dateObj.getString("jzrq").indexOf("-") + 1) + ")";
                    dataarray[1] = dateObj.getString("sgzt");
                    dataarray[2] = dateObj.getString("syl");
                    dataarray[3] = dateObj.getString("shzt");
                    dataarray[4] = dateObj.getString("ljjz");
                    dataarray[5] = dateObj.getString("isbuy");
                    try {
                        chargearray[0] = dateObj.getString("sourcerate");
                        chargearray[1] = dateObj.getString("rate");
                        chargearray[2] = dateObj.getString("flms");
                        chargearray[3] = dateObj.getString("sgzt");
                        chargearray[4] = dateObj.getString("shzt");
                        chargearray[5] = dateObj.getString("dsms");
                    } catch (Exception ex) {

                    }

                    // Unlike the currency branch, this one also passes the raw "dwjz", "gsz" and
                    // "dtzt" strings, and a missing one throws to the outer catch.
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("dataarray", dataarray);
                    bundle.putStringArray("chargearray", chargearray);
                    bundle.putString("dwjz", dateObj.getString("dwjz"));
                    bundle.putString("gsz", dateObj.getString("gsz"));
                    bundle.putString("dtzt", dateObj.getString("dtzt"));
                    Message msg = new Message();
                    msg.setData(bundle);
                    priceBar.handler.sendMessage(msg);
                }
            }
        } catch (JSONException e) {
            // A missing required field or bad JSON calls refresh, which has an empty body, and
            // then sends errorHandler2 message 0.
            refresh();
            errorHandler2.sendEmptyMessage(0);
            e.printStackTrace();
        }

    }

    /**
     * 初始化GroupActivity到tab的连接及顶部导航设置
     *
     * @param group
     * @param _titleBar
     * @param menu
     */
    @Override
    public void setup(FundDetailActivityGroup group, GTitleBar _titleBar, BottomMenu menu) {
        this.parentGroup = group;

        this.titleBar = _titleBar;
        this.bottomMenu = menu;
        // initViews reads parentGroup.isCurrencyMode, so the group is stored first; both calls
        // look up views, so the layout set in onCreate must already be in place.
        initViews();
        configureWebView();
    }

    /**
     * 重置Tab样式
     */
    @Override
    public void reset() {
        // The third icon is the selected rank icon, matching setSelectedMenuIndex(2) on the "排名"
        // item.
        int[] iconRes = new int[]{R.drawable.fund_trend_unselected, R.drawable.fund_networth_unselected,
                R.drawable.fund_rank_selected, R.drawable.fund_archives_unselected, R.drawable.fund_ba_unselected,};

        String[] bottomTitles = new String[]{"净值", "估算", "排名", "档案", "基金吧"};
        // 按基金类型判断，更改图标和文字
        if (this.fund.getTag().equals(FundTypeConstants.closedTypeName)) {
            iconRes[1] = R.drawable.fund_networth_black;
            bottomMenu.setMenuItems(bottomTitles, iconRes, new int[]{0, 1, 0, 0, 0});
        } else if (this.fund.getTag().equals(FundTypeConstants.currencyTypeName)
                || this.fund.getTag().equals(FundTypeConstants.financeTypeName)) {
            iconRes[1] = R.drawable.fund_networth_black;
            bottomMenu.setMenuItems(bottomTitles, iconRes, new int[]{0, 1, 0, 0, 0});
        } else {
            bottomMenu.setMenuItems(bottomTitles, iconRes, new int[]{0, 0, 0, 0, 0});
        }
        bottomMenu.setBottomMenuListener(menuItemClickListener);
        bottomMenu.setSelectedMenuIndex(2);
    }

    /**
     * 获取此Tab使用的底部菜单List监听器
     *
     * @return
     */
    @Override
    public android.widget.AdapterView.OnItemClickListener getItemClickListener() {
        return menuItemClickListener;
    }

    /**
     * 获取是否已加载
     *
     * @return
     */
    @Override
    public boolean isLoaded() {
        // Returns interceptTouch, which starts out true.
        return interceptTouch;
    }

    /**
     * 获取是否可以加载了
     *
     * @return
     */
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * 刷新数据
     */
    @Override
    public void refresh() {

    }

    /**
     * 净值最多保留四位小数
     *
     * @param netValue
     * @return
     */
    String formatNetValue(String netValue) {
        // Example: "1.234567" has six digits after the dot, so it is cut at the dot index plus
        // five to give "1.2345"; extra digits are dropped, not rounded.
        if (netValue.substring(netValue.indexOf(".") + 1).length() <= 4) {
            return netValue;
        } else {
            return netValue.substring(0, netValue.indexOf(".") + 5);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Saves the height and width from onCreate; onRestoreInstanceState hands them straight to
        // paintView.
        outState.putInt("height", screenHeight);
        outState.putInt("width", screenWidth);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring hides the loading indicator, then asks loadHandler with message 0 to redraw at
        // the restored size.
        handler.sendEmptyMessage(msgHideProgress);
        // 保留的信息
        paintView.setViewHeight(savedInstanceState.getInt("height"));
        paintView.setViewWidth(savedInstanceState.getInt("width"));
        loadHandler.sendEmptyMessage(0);
    }

    /**
     * M040需要修改一下
     *
     * @return
     */
    private int getScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        // For the device model equal to specialModel, 100 pixels are taken off the reported
        // height.
        if (Build.MODEL.equals(specialModel)) {
            return display.getHeight() - 100;
        }
        return display.getHeight();
    }

    private int getScreenWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        return display.getWidth();
    }

    private void loadRankData() {
        // Loading is shown before and after the send; the request asks for period "y" with "3y",
        // and "y" is the same code as rangeCodes[0].
        handler.sendEmptyMessage(msgShowProgress);
        rankRequest = FundAssetRequest.buildAssetRequest("rank", fund.getCode(), "y", "3y");
        sendRequest(rankRequest);
        handler.sendEmptyMessage(msgShowProgress);
    }

    final void loadRankByPeriod(String period) {
        // loadHandler message 0 goes out before the new request, as it does in showRankChart and
        // onRestoreInstanceState.
        loadHandler.sendEmptyMessage(0);
        handler.sendEmptyMessage(msgShowProgress);
        // Only the first period argument varies; "3y" stays fixed.
        rankRequest = FundAssetRequest.buildAssetRequest("rank", fund.getCode(), period, "3y");
        sendRequest(rankRequest);
        handler.sendEmptyMessage(msgShowProgress);
    }

    final void loadBaseInfo() {
        // The base request carries the client version and "android", and is kept in rankRequest as
        // well.
        rankRequest = FundDetailRequest.buildFundDetailRequest("base", fund.getCode(),
                FundBuyUtil.getClientVersion(this), "android");
        sendRequest(rankRequest);
        handler.sendEmptyMessage(msgShowProgress);
    }

    private void sendRequest(TextRequest request) {
        // The request remembered here is the one onRequest matches, so loadBaseInfo and
        // loadRankByPeriod each replace the previous one.
        this.lastRequest2 = request;
        addRequest(request, false);
    }

    /**
     * 构建带上日期的文本
     *
     * @param dateNote
     * @return
     */
    final SpannableString buildDateSpan(String dateNote) {
        SpannableString sp;
        // A null note gives an empty SpannableString.
        if (dateNote != null) {
            sp = new SpannableString(dateNote);
            // The last seven characters are styled, which matches the "(MM-dd)" suffix built in
            // showRankChart; dateNote must be at least seven characters long.
            sp.setSpan(new AbsoluteSizeSpan(14, true), dateNote.length() - 7, dateNote.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textdatecolor)), dateNote.length() - 7,
                    dateNote.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            sp = new SpannableString("");
        }
        return sp;
    }

    @Override
    public void onMessage(Message msg) {
        // loadingHelper comes from the base class; both the network-error and timeout cases hide
        // the loading indicator before showing their text.
        switch (msg.what) {
            case msgNetworkError:
                titleBar.hideLoading();
                loadingHelper.showMessage(networkErrorText);
                break;
            case msgHideProgress:// 1002
                titleBar.hideLoading();
                break;
            case msgShowProgress:// 1003
                titleBar.showLoading();
                break;
            case msgNoRank:
                // Draws a "no ranking for this fund" text in the chart and forces a redraw.
                paintView.drawMessage("本基金暂无排名");
                paintView.invalidate();
                break;
            case msgTimeout:
                titleBar.hideLoading();
                loadingHelper.showMessage(busyText);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Exception e, HttpHandler handler) {
        // An exception with a null message sends nothing, so the loading indicator stays visible.
        if (e.getMessage() != null) {
            // A message starting with "timeout" shows the busy text, and anything else shows the
            // network error text.
            if (e.getMessage().startsWith("timeout")) {
                this.handler.sendEmptyMessage(msgTimeout);
            } else {
                this.handler.sendEmptyMessage(msgNetworkError);
            }
        }
    }

    @Override
    public boolean onRequest(Request request) {
        // Until two responses have been counted, every request gets true. After that only a
        // request equal to lastRequest2, the most recently sent one, gets true, so a request for
        // an earlier period would get false.
        if (responseCount > 1) {
            return request.equals(lastRequest2);
        }
        return true;
    }

}
