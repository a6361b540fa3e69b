/*
 * Shows a fund's intraday estimated net worth chart and a price bar as one tab of a
 * FundDetailActivityGroup. The group must call setup() after onCreate has set the layout and
 * before onResume, because initViews looks up views and onResume uses the title bar and group. On
 * first resume it sizes the chart, sends an estimate request and a base-info request, and starts a
 * FundDetailRefreshRunnable thread. Replies arrive in parseResponse, which either fills gzDataList
 * and the paint view or passes base JSON to showFundInfo. UI updates go through handler as message
 * codes that onMessage switches on, and price-bar data goes through the price bar's own handler.
 */
package com.elveza.android.fund.activity;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.request.FundAssetRequest;
import com.elveza.android.fund.request.FundDetailRequest;
import com.elveza.android.fund.ui.bottommenu.BottomMenu;
import com.elveza.android.fund.ui.paintview.NetWorthPaintView;
import com.elveza.android.fund.ui.pricebar.PriceBar;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.FundMapCache;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.HkTimeUtil;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.manager.AccountManager;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundDetailNetWorthEstimateActivity extends BaseActivity2 implements FundDetailTab, MessageCallback {
    /**
     * Shown in onMessage for msgTimeout and msgError respectively.
     */
    protected String timeoutText = "网络不给力，请稍后重试";
    protected String networkErrorText = "网络连接失败";
    /**
     * When Build.MODEL equals this code, getContentHeight subtracts 100 pixels from the display
     * height.
     */
    private final String modelCode = "M040";

    /**
     * Estimate request, built once in onResume or lazily in requestEstimateData and then re-sent
     * on each timed refresh.
     */
    private TextRequest request;
    /**
     * Holds the last request passed to applyResult, not a response; onRequest compares incoming
     * requests against it.
     */
    private com.elveza.android.network.http.TextRequest lastResponse;

    private int WIDTH;
    /**
     * Chart height in pixels: content height minus the fixed bars and padding, published to
     * FundMapCache under "minuteReal_height".
     */
    private int MINUTE_REAL_HEITHT;

    /**
     * 图形界面
     */
    NetWorthPaintView paintView;

    /**
     * Variables
     */
    SecurityId fund;
    FundDetailActivityGroup activityGroup;
    private PriceBar priceBar;
    private GTitleBar titleBar;
    private BottomMenu bottomMenu;

    private ProgressBar mProgressBar2;

    /**
     * Set on the first parseResponse; afterwards onResume neither re-sends the estimate request
     * nor starts another refresh thread.
     */
    private boolean dataLoaded = false;

    /**
     * Message codes sent through handler and dispatched in onMessage.
     */
    private final int msgHideProgress = 1002;
    private final int msgRefreshTitle = 1003;
    private final int msgUpdatePrice = 1004;
    private final int msgRedraw = 1005;
    private final int msgLoadFailed = 1006;
    private final int msgTimeout = 1010;
    private final int msgError = 999;

    private FundApp app;


    /**
     * 走势界面用到的参数
     */
    int pageIndex;
    /**
     * Each entry is a HashMap of one comma-split "gzdata" row keyed by column index as a string;
     * the list is cleared on every estimate reply.
     */
    ArrayList gzDataList = new ArrayList();
    GestureDetector gestureDetector = null;

    /**
     * Counts tickRefresh calls; reset to 0 every 60th call.
     */
    private int refreshCounter;

    @Override
    public void reset() {

        // Only index 1 uses the selected icon, matching the highlight set below; each array has
        // five entries, one per menu item.
        int[] menuIcons = new int[]{R.drawable.fund_trend_unselected, R.drawable.fund_networth_selected,
                R.drawable.fund_rank_unselected, R.drawable.fund_archives_unselected, R.drawable.fund_ba_unselected};


        String[] items = new String[5];
        items[0] = "净值";
        items[1] = "估算";
        items[2] = "排名";
        items[3] = "档案";
        items[4] = "基金吧";


        int[] needLogin = new int[]{0, 0, 0, 0, 0};

        bottomMenu.setMenuItems(items, menuIcons, needLogin);
        bottomMenu.setBottomMenuListener(menuClickListener);
        bottomMenu.setSelectedMenuIndex(1);// 指定要高亮的Item，数字从0开始计
    }

    @Override
    public void setup(FundDetailActivityGroup act, GTitleBar bar, BottomMenu menu) {
        // The title bar and bottom menu are owned by the group; initViews then binds the price
        // bar, which needs the layout set in onCreate.
        activityGroup = act;
        titleBar = bar;
        bottomMenu = menu;

        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Messages sent through this handler carry the codes onMessage handles.
        this.handler = HandlerManager.getInstance().getHandler(this);

        AccountManager.getInstance().getActivityStack().remove(this);

        // 获得窗体的宽度
        WIDTH = getScreenWidth();

        app = (FundApp) getApplicationContext();
        // 设置走势图中曲线高度
        Resources res = getResources();

        // Sums the heights of the title bar, price bar, bottom info, chart margin, bottom menu and
        // alert text, plus 8 px and 23 dp in pixels; at density 2.0 the fixed part is 8 + 46 = 54
        // px.
        MINUTE_REAL_HEITHT = res.getDimensionPixelSize(R.dimen.titlebar_height)
                + res.getDimensionPixelSize(R.dimen.pricebar_height)
                + res.getDimensionPixelSize(R.dimen.bottominfo_height)
                + res.getDimensionPixelSize(R.dimen.fund_paintview_margin_top)
                + res.getDimensionPixelSize(R.dimen.bottommenu_height)
                + res.getDimensionPixelSize(R.dimen.fund_allert_txt_height) + (8 + (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23.0F, res.getDisplayMetrics()));
        // Subtracting from the usable display height leaves the space for the chart curve.
        MINUTE_REAL_HEITHT = getContentHeight() - MINUTE_REAL_HEITHT;

        FundMapCache.getInstance().getCache().put("minuteReal_height", MINUTE_REAL_HEITHT);

        setContentView(R.layout.f_activity_networthestimate);
        // The gesture detector wraps a FundDetailGestureListener bound to this activity.
        gestureDetector = new GestureDetector(this, new FundDetailGestureListener(this));
        // 初始化数据
        initData();

        // 查找控件
        findViews();
        // Cleared again in onPause and onDestroy.
        isActive2 = true;
    }

    private void findViews() {
        paintView = (NetWorthPaintView) findViewById(R.id.activity_auto_netWorthestimate_muniteView);
        // The same touch listener is also attached to the price bar in initViews.
        paintView.setOnTouchListener(touchListener);
        mProgressBar2 = (ProgressBar) findViewById(R.id.pb);
    }

    @Override
    protected void initViews() {
        // Three labels for the price bar; the third is empty.
        String[] hint = new String[3];
        hint[0] = "盘中估值:";
        hint[1] = "涨幅:";
        hint[2] = "";
        priceBar = (PriceBar) findViewById(R.id.activity_auto_netWorthestimate_pricebar);
        priceBar.setHintText(hint);
        priceBar.setOnTouchListener(touchListener);
        // Buy and redeem buttons share one FundDetailBuyClickListener.
        priceBar.getRedeemBtn().setOnClickListener(buttonClickListener);
        priceBar.getBuyBtn().setOnClickListener(buttonClickListener);
    }

    @Override
    public void refresh() {
    }

    @Override
    protected void initData() {
        // The intent must carry extras holding a "fund" SecurityId; with no extras at all this
        // lookup throws.
        Bundle bundle = getIntent().getExtras();
        // 获取Activity页面传递的参数fund
        fund = (SecurityId) bundle.getSerializable("fund");
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onResume() {

        // Re-attaches the title bar progress control on every resume, because the title bar is
        // shared by the group's tabs.
        titleBar.setProgressBarInTitle(new FundDetailClickListener(this));

        // 已加载过数据时，只在价格栏没有数据时重新加载
        if (!dataLoaded) {// 初始化时会刷新数据
            if (fund != null) {

                Resources res = getResources();
                // Uses 18 px of fixed padding where onCreate uses 8, so the chart set here is 10
                // px shorter than the cached minuteReal_height.
                int minHeight = res.getDimensionPixelSize(R.dimen.titlebar_height)
                        + res.getDimensionPixelSize(R.dimen.pricebar_height)
                        + res.getDimensionPixelSize(R.dimen.bottominfo_height)
                        + res.getDimensionPixelSize(R.dimen.fund_paintview_margin_top)
                        + res.getDimensionPixelSize(R.dimen.fund_allert_txt_height) + (18 + (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23.0F, res.getDisplayMetrics()))
                        + res.getDimensionPixelSize(R.dimen.bottommenu_height);

                paintView.setViewHeight(getContentHeight() - minHeight);
                paintView.setViewWidth(getScreenWidth());

                // Built here before requestEstimateData, so that method's lazy-build branch is
                // skipped on this path.
                request = FundAssetRequest.buildAssetRequest("gz", fund.getCode(), "y", "3y");

                requestEstimateData();
                // 开启线程
                new Thread(new FundDetailRefreshRunnable(this)).start();

                // fundTag caches the base-info JSON on the group; when present it is shown
                // directly without a network request.
                if (activityGroup.fundTag == null) {
                    loadBaseData();
                } else {
                    showFundInfo(activityGroup.fundTag);
                }
            }
        } else if (dataLoaded) {
            // On later resumes only base info is reloaded, and only when the price bar has no
            // data; the chart relies on the refresh thread.
            if (!priceBar.hasData()) {
                if (activityGroup.fundTag == null) {
                    loadBaseData();
                } else {
                    showFundInfo(activityGroup.fundTag);
                }
            }
        }

        // The superclass resume runs only after the loads have been started.
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        isActive2 = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the active flag in case onPause did not run, then drops HkTimeUtil's cached data.
        if (isActive2) {
            isActive2 = false;
        }
        HkTimeUtil.clearCache();
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While finishing, every key is consumed.
        if (isFinishing())
            return true;
        // D-pad left/right, menu and search are swallowed; back goes through PageBackStack with
        // the group instead of finishing this tab.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageBackStack.goBack(activityGroup);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        Resources res = getResources();
        // Unlike onResume, this omits the alert-text height and uses 8 px, so the saved chart
        // height is larger than the onResume height by that text height plus 10 px.
        int minHeight = res.getDimensionPixelSize(R.dimen.titlebar_height)
                + res.getDimensionPixelSize(R.dimen.pricebar_height)
                + res.getDimensionPixelSize(R.dimen.bottominfo_height)
                + res.getDimensionPixelSize(R.dimen.fund_paintview_margin_top)
                + res.getDimensionPixelSize(R.dimen.bottommenu_height) + (8 + (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 23.0F, res.getDisplayMetrics()));
        // 获得窗体的高度
        outState.putInt("height", getContentHeight() - minHeight);
        outState.putInt("width", getScreenWidth());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // 恢复Activity销毁前的状态。
        super.onRestoreInstanceState(savedInstanceState);
        // After a restore, this hides the loading indicator, applies the saved size and queues a
        // redraw.
        handler.sendEmptyMessage(msgHideProgress);
        Logger2.debug("fundnetworth>>>>>>h w", "WIDTH>" + savedInstanceState.getInt("width")
                + "     MINUTE_REAL_HEITHT>" + savedInstanceState.getInt("height"));

        paintView.setViewHeight(savedInstanceState.getInt("height"));
        paintView.setViewWidth(savedInstanceState.getInt("width"));
        handler.sendEmptyMessage(msgRedraw);
    }

    private void requestEstimateData() {
        // Builds the request lazily; with no fund it returns silently and shows no loading
        // indicator.
        if (request == null) {
            if (fund == null) {
                return;
            }

            request = FundAssetRequest.buildAssetRequest("gz", fund.getCode(), "y", "3y");
        }

        applyResult(request);

        // Shows the title-bar loading indicator; it is hidden by msgHideProgress, msgTimeout or
        // msgError.
        handler.sendEmptyMessage(msgRefreshTitle);
    }

    View.OnTouchListener touchListener = new FundDetailTouchListener(this);

    private int getContentHeight() {
        Display display = this.getWindowManager().getDefaultDisplay();
        // Display.getHeight is the full display height in pixels, reduced by 100 only for the
        // device model matching modelCode.
        return android.os.Build.MODEL.equals(modelCode) ? display.getHeight() - 100 : display.getHeight();
    }

    private int getScreenWidth() {
        return getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public void onMessage(Message msg) {

        switch (msg.what) {
            case msgHideProgress:
                titleBar.hideLoading();
                break;
            case msgRefreshTitle:
                titleBar.showLoading();
                break;
            case msgUpdatePrice:
                // Expects "before" and "after" strings; for example "1.2345" and "+0.5%" render as
                // 1.2345(+0.5%), with the bracketed part in red.
                Bundle updatePriceBundle = msg.getData();
                String growthText = updatePriceBundle.getString("before");
                String growthAndRadio = updatePriceBundle.getString("after");

                TextView networkWorth = priceBar.getNetWorthTextView();
                networkWorth.setText(Html.fromHtml(growthText + "<font color=red>" + "(" + growthAndRadio + ")"
                        + "</font>"));
                break;
            case msgRedraw:
                paintView.drawAll();
                paintView.invalidate();
                break;
            case msgLoadFailed:
                // Replaces the chart with a fixed notice text.
                paintView.drawMessage("本基金暂无净值估算");
                paintView.invalidate();
                break;
            case msgTimeout:
                titleBar.hideLoading();
                loadingHelper.showMessage(timeoutText);
                break;
            case msgError:
                titleBar.hideLoading();
                loadingHelper.showMessage(networkErrorText);
                break;
        }
    }

    final void loadBaseData() {
        // The base-info request carries the fund code, device id and "android"; its reply is
        // handled in parseResponse under code 10050.
        handler.sendEmptyMessage(msgRefreshTitle);

        TextRequest request = FundDetailRequest.buildFundDetailRequest("base", fund.getCode(), FundBuyUtil.getDeviceId
                (this), "android");

        applyResult(request);
    }

    final void tickRefresh() {

        // Only every 60th call can request, and then only while shouldRefresh reports the market
        // open; calls 1 to 59 do nothing.
        if (++refreshCounter >= 60) {
            refreshCounter = 0;

            if (shouldRefresh())
                requestEstimateData();

        }
    }

    /**
     * Records the request before sending it, so onRequest can match the reply against it.
     */
    private void applyResult(com.elveza.android.network.http.TextRequest request2) {
        // Recorded before sending so that onRequest already sees this request as the latest when
        // its reply arrives.
        lastResponse = request2;
        sendRequest(request2);
    }

    private boolean shouldRefresh() {

        boolean result = false;

        // Market and season come from the last estimate reply: "HK" uses check B, "USA" uses C or,
        // in WINTER, D, and any other market uses A.
        String market = paintView.market;
        if (market.equals("HK")) {

            result = HkTimeUtil.isMarketOpenB();

        } else if (market.equals("USA")) {

            if (!paintView.season.equals("WINTER")) {
                result = HkTimeUtil.isMarketOpenC();

            } else {
                result = HkTimeUtil.isMarketOpenD();

            }

        } else {
            result = HkTimeUtil.isMarketOpenA();
        }

        return result;
    }

    @Override
    public void parseResponse(NetworkResponse response) {
        // Hides loading now only when base info is already cached; otherwise the 10050 reply hides
        // it.
        if (activityGroup.fundTag != null) {
            handler.sendEmptyMessage(msgHideProgress);
        }
        // Set even for a null response, so a failed first load still counts as loaded for
        // onResume.
        dataLoaded = true;
        // 网络请求回来初始化
        canScroll = true;

        if (response != null) {
            NetworkResponse2 naResponse = (NetworkResponse2) response;

            // Code 10040 carries the "gzdata" chart rows; 10050 carries base fund info.
            if (naResponse.code == 10040) {
                // Each handled reply raises responseCount; above 1, onRequest accepts only the
                // latest request.
                responseCount++;


                if (gzDataList != null) {
                    gzDataList.clear();
                }

                try {
                    JSONObject jo = new JSONObject(naResponse.body);
                    JSONArray ja = jo.getJSONArray("gzdata");
                    String[] p;
                    HashMap<String, String> s;

                    int k = ja.length();

                    for (int i = 0; i < k; i++) {
                        // Each element must be a comma-separated string; for example "a,b,c"
                        // becomes {"0":"a","1":"b","2":"c"}.
                        p = (((String) ja.get(i)).split(","));
                        s = new HashMap<String, String>();

                        int l = p.length;
                        for (int j = 0; j < l; j++) {
                            s.put("" + j, p[j]);
                        }
                        gzDataList.add(s);
                    }

                    // Without a "zrdwjz" value, the paint view keeps its previous data and market,
                    // although gzDataList has already been refilled.
                    if (jo.isNull("zrdwjz") || jo.getString("zrdwjz").equals("") || jo.getString("zrdwjz") == null) {

                    } else {
                        paintView.market = jo.getString("Market");
                        // A non-numeric value jumps to the NumberFormatException catch, so no
                        // redraw is queued for this reply.
                        paintView.netWorthBase = Float.parseFloat(jo.getString("zrdwjz"));

                        // Must run after gzDataList is filled, since the season is read from its
                        // first row.
                        updateSeason();

                        paintView.setDataList(gzDataList);
                        if ((ja != null) && (ja.length() > 0)) {
                            // If the user is dragging on the chart, the selected index is kept and
                            // canScroll drops to false; otherwise the index is reset to -1.
                            if (paintView.getIsMove()) {
                                canScroll = false;
                            } else {
                                paintView.setIndex(-1);
                            }
                        } else {
                            paintView.setIndex(-1);
                            paintView.dataList.clear();
                        }
                    }
                    handler.sendEmptyMessage(msgRedraw);

                } catch (JSONException e) {
                    // Malformed JSON shows the no-estimate notice instead of a redraw.
                    handler.sendEmptyMessage(msgLoadFailed);
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            } else if (naResponse.code == 10050) {
                responseCount++;

                // Cached on the group so that later resumes and other tabs can show base info
                // without a request.
                activityGroup.fundTag = naResponse.body;
                handler.sendEmptyMessage(msgHideProgress);
                showFundInfo(naResponse.body);
            }
        }
    }

    com.elveza.android.fund.util.CallbackHandler handler;

    @Override
    public void onError(Exception exception, HttpHandler httpHandler) {
        // Errors with a null message are ignored, so a loading indicator already shown stays
        // visible; a message starting with "timeout" gets the timeout text.
        if (exception.getMessage() == null)
            return;
        if (exception.getMessage().startsWith("timeout")) {
            handler.sendEmptyMessage(msgTimeout);
        } else {
            handler.sendEmptyMessage(msgError);
        }
    }

    // 解析基金基础数据并交给价格栏显示
    private void showFundInfo(String body) {
        // Fills a seven-slot data array and a six-slot fee array from the JSON and posts both to
        // the price bar's handler; "isbuy" and "dtzt" are required, and if either is missing the
        // catch posts null arrays instead.
        try {
            String[] strings = new String[7];
            String[] strings1 = new String[6];
            JSONObject jo = new JSONObject(body);
            // 从json解析出估算净值
            if (!jo.isNull("gsz") && jo.getString("gsz") != null && !jo.getString("gsz").equals("")) {
                // Formatted to four decimals; for example "1.23456" becomes "1.2346".
                strings[0] = formatNetWorth(jo.getString("gsz"));
            } else {
                strings[0] = "";
            }
            // 从json解析出申购状态
            if (!jo.isNull("sgzt")) {
                // When "sgzt", "gszzl" or "shzt" is absent, that slot stays null rather than
                // empty.
                strings[1] = jo.getString("sgzt");
            }
            // 从json解析出估算增长值
            if (!jo.isNull("gszzl")) {
                strings[2] = jo.getString("gszzl");
            }
            // 从json解析出赎回状态
            if (!jo.isNull("shzt")) {
                strings[3] = jo.getString("shzt");
            }
            // 从json解析出估值时间
            if (!jo.isNull("gztime")) {
                strings[4] = jo.getString("gztime");
            } else {
                strings[4] = "---";
            }
            // 从json解析出净值日期
            if (!jo.isNull("jzrq")) {
                strings[5] = jo.getString("jzrq");
            } else {
                strings[5] = "---";
            }
            // 是否可以购买
            strings[6] = jo.getString("isbuy");
            // 从json解析出费率信息，如果没有，就不设置所有的费率
            try {
                // The first missing fee key stops the rest; earlier slots stay filled and later
                // ones stay null.
                strings1[0] = jo.getString("sourcerate");
                strings1[1] = jo.getString("rate");

                strings1[2] = jo.getString("flms");
                strings1[3] = jo.getString("sgzt");
                strings1[4] = jo.getString("shzt");
                strings1[5] = jo.getString("dsms");
            } catch (Exception e) {

            }


            Bundle bundle = new Bundle();
            bundle.putStringArray("dataarray", strings);
            bundle.putStringArray("chargearray", strings1);
            bundle.putBoolean("isnetworth", true);
            bundle.putString("dtzt", jo.getString("dtzt"));
            if (!jo.isNull("gszzz")) {
                bundle.putString("gszzz", jo.getString("gszzz"));
            } else {
                bundle.putString("gszzz", "");
            }
            Message msg = new Message();
            msg.setData(bundle);
            priceBar.handler.sendMessage(msg);
        } catch (JSONException e) {

            // On any JSON error the price bar still receives a message, with null arrays,
            // isnetworth true and null "gszzz".
            Bundle bundle1 = new Bundle();
            bundle1.putStringArray("dataarray", null);
            bundle1.putStringArray("chargearray", null);
            bundle1.putBoolean("isnetworth", true);
            bundle1.putString("gszzz", null);

            Message msg1 = new Message();
            msg1.setData(bundle1);
            priceBar.handler.sendMessage(msg1);

            e.printStackTrace();
        }
    }

    /**
     * Sets the paint view's season from column "1" of the first row: SUMMER if it starts with
     * "21", otherwise WINTER; an empty list leaves the previous season.
     */
    private void updateSeason() {

        if ((gzDataList != null) && gzDataList.size() != 0) {
            if (((HashMap<String, String>) gzDataList.get(0)).get("1").startsWith("21")) {
                paintView.season = "SUMMER";

            } else {
                paintView.season = "WINTER";
            }
        }
    }

    @Override
    public boolean isLoaded() {
        // False only after an estimate reply arrived while the chart was being moved.
        return canScroll;
    }

    boolean canScroll = true;
    boolean isActive2;

    @Override
    public boolean isReady() {
        // Always ready, so the group never waits on this tab.
        return true;
    }

    /**
     * 底部菜单栏的功能实现
     */
    AdapterView.OnItemClickListener menuClickListener = new FundDetailItemClickListener(this);

    @Override
    public AdapterView.OnItemClickListener getItemClickListener() {
        return menuClickListener;
    }

    View.OnClickListener buttonClickListener = new FundDetailBuyClickListener(this);

    private String formatNetWorth(String netWorth) {

        // Parses through Float, so a non-numeric string throws NumberFormatException.
        DecimalFormat vaf = new DecimalFormat("##0.0000");
        Float coverF = Float.parseFloat(netWorth);
        return vaf.format(coverF);

    }

    /**
     * Number of 10040 and 10050 replies handled.
     */
    private int responseCount;

    /**
     * Every request is accepted until more than one reply has been handled; after that, for
     * example with a count of 2, only a request equal to lastResponse is accepted, so replies to
     * earlier requests are dropped.
     */
    @Override
    public boolean onRequest(Request request) {
        // 收到多于一个响应后，只接受最近发出的请求
        return responseCount > 1 ? request.equals(lastResponse) : true;
    }

}
