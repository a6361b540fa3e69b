/*
 * Lists the funds that can be bought, grouped by holding period and switched with a tab bar.
 * onCreate picks a layout by screen width, binds views, resets the shared annual-rate column index
 * and sends request 15000. parseResponse clears the cached PeriodListHolder, refills it with
 * parseFundList and signals listHandler. Tab clicks rebuild the adapter from the list for the
 * chosen period. Server or parse errors travel through uiHandler to onMessage as a dialog.
 */
package com.elveza.android.fund.activity.fixed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.fundtrade.FundTradeDetail;
import com.elveza.android.fund.bean.fundtrade.PeriodListHolder;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.NavigateBarNoAnim;
import com.elveza.android.fund.ui.NavigateClickListener;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.DialogCallback;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.HkTimeUtil;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择要购买的基金
 *
 */
public class FundFixedFundPurchaseChooseActivity extends BaseActivity2
        implements View.OnClickListener, RightSecondClickable, MessageCallback, ActionCallback {

    /**
     * 导航条标签
     */
    private static String[] navTabLabels = {"全部产品", "7天", "14天", "1个月", "2个月"};

    /**
     * Period keys parallel to navTabLabels: tab i looks up its list with periodDays[i], and the
     * 全部产品 tab uses "-1".
     */
    static String[] periodDays = new String[]{"-1", "7", "14", "30", "60"};

    /**
     * Indexed by the static FundTradeDetail.periodIndex, so that index must stay within 0–3 or
     * onClick throws.
     */
    static String[] annualRateLabels = {"7日年化↓", "14日年化↓", "28日年化↓",
            "35日年化↓"};

    private Dialog dialog;
    private CallbackHandler uiHandler;
    private GTitleBar titleBar;
    ListView listView;
    FixedFundChooseAdapter listAdapter;
    private RelativeLayout tipLayout;
    private NavigateBarNoAnim navBar;
    private LinearLayout sevenDaysProfitLayout;
    TextView sevenDaysProfitView;
    /**
     * The last list request, kept so that isCurrentRequest recognises its response.
     */
    private Request fundListRequest;
    /**
     * Message code for list errors; message.obj carries the text that onMessage shows.
     */
    private final int fundListMsgWhat = 291;
    /**
     * Pixel correction for the name column: +5 on screens at least 640 wide, -5 otherwise.
     */
    int widthAdjust;

    /**
     * 缓存的基金列表
     */
    PeriodListHolder fundList = new PeriodListHolder();
    /**
     * Index of the selected tab, used by refreshList to pick the periodDays key.
     */
    byte selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHandler = HandlerManager.getInstance().getHandler(this);

        // Only a width of exactly 640 gets the dedicated layout; all other widths use the default.
        if (DeviceUtil.getScreenInfo(this)[0] == 640)
            setContentView(R.layout.activity_fixedfund_purchase_choose_640);
        else
            setContentView(R.layout.activity_fixedfund_purchase_choose);
        initViews();

        // periodIndex is static and would otherwise carry over from an earlier page, so it
        // restarts at the first annual-rate label.
        FundTradeDetail.periodIndex = 0;
        // 请求列表数据
        requestFundList();
    }

    protected void onResume() {
        super.onResume();
    }

    private void initTitleBar() {
        // 初始化标题
        titleBar = (GTitleBar) findViewById(R.id.title_fixedfund_choose);
        TitleBarHelper.setupTitleBar(this, titleBar, 88, "存款（买基金）");
    }

    @Override
    public void parseResponse(NetworkResponse response) {
        // Clearing first keeps periods from an earlier refresh from surviving a reply that no
        // longer contains them.
        fundList.clearAllLists();
        parseFundList(this, response, fundList);
        listHandler.sendEmptyMessage(0);
    }

    @Override
    protected void initViews() {
        if (DeviceUtil.getScreenInfo(this)[0] >= 640) {
            widthAdjust = 5;
        } else {
            widthAdjust = -5;
        }

        Paint textPaint = new Paint();
        textPaint.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.rankinglistrow_text_size_middle));
        TextView nameCodeView = (TextView) findViewById(R.id.txt_name_code);
        // The name column is as wide as eight CJK glyphs on screens 720 or wider and seven
        // otherwise, plus widthAdjust. With 30 px glyphs on a 720 screen that is 240 + 5 = 245 px.
        if (DeviceUtil.getScreenInfo(this)[0] >= 720) {
            nameCodeView.setWidth((int) textPaint.measureText("长虹长虹长虹长虹") + widthAdjust);
        } else {
            nameCodeView.setWidth((int) textPaint.measureText("长虹长虹长虹长") + widthAdjust);
        }

        initTitleBar();

        // The list must exist before initNavBar, because selecting tab 0 immediately calls
        // refreshList.
        initListView();

        tipLayout = (RelativeLayout) findViewById(R.id.txt_tip);

        sevenDaysProfitLayout = (LinearLayout) findViewById(R.id.llsevendaysprofit);
        sevenDaysProfitView = (TextView) findViewById(R.id.tvsevendaysprofit);
        sevenDaysProfitLayout.setOnClickListener(this);

        // Called last because the tab-0 callback also changes tipLayout and sevenDaysProfitLayout,
        // which must already be bound.
        initNavBar();
    }

    /**
     * 初始化导航条
     */
    private void initNavBar() {
        navBar = (NavigateBarNoAnim) findViewById(R.id.navbar);
        navBar.setButtonCountAndWeight(navTabLabels.length, false);
        navBar.setButtonText(navTabLabels);
        navBar.setOnNavigateClickedListener(navListener);
        // Runs the tab-0 callback directly, so the page starts with the tip hidden and the
        // annual-rate header disabled.
        navListener.onNavigateClicked(0);
        navBar.setButtonTextSize(15);
    }

    /**
     * 从底层数据结构中加载数据，刷新列表
     */
    void refreshList(byte days) {
        // The list is chosen from selectedIndex; the days argument does not affect which list is
        // shown.
        listAdapter = new FixedFundChooseAdapter(this, fundList.getListByPeriod(periodDays[selectedIndex]));
        listView.setAdapter(listAdapter);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.listview_fixedfund_choose);
        listAdapter = new FixedFundChooseAdapter(this, fundList.getListByPeriod(periodDays[selectedIndex]));
        listView.setAdapter(listAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {

    }

    protected void requestFundList() {
        showLoading();

        UserSession.getInstance().getUser().getUserToken();
        String username = UserSession.getInstance().getUser().getUserName(this);
        String customerNo = UserSession.getInstance().getUser().getCustomerNo(this);
        Md5.md5Hex(username + "|" + HkTimeUtil.getHkTimeNoSeconds() + "|" + customerNo);
        // The list request sends only uid = customer number, with code 15000, through sendRequest.
        TextRequest trequest = new TextRequest(ApiUrls.fillParams(
                ApiUrls.dqbRecListUrl, null));
        Hashtable<String, String> request = new Hashtable<String, String>();
        request.put("uid", customerNo);
        String params = RequestParams.buildCommonQuery(this, request);
        trequest.params = params;
        trequest.code = 15000;
        fundListRequest = trequest;
        sendRequest(trequest);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageBackStack.goBack(this);

        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    public void onFinished() {
        Bundle bundleData = new Bundle();
        bundleData.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(bundleData);
    }

    @Override
    public void onRightSecondClick() {
        requestFundList();
    }

    @Override
    public boolean isCurrentRequest(Request request) {
        return request.equals(fundListRequest);
    }

    @Override
    public void onClick(View v) {
        // Each tap moves the shared period index, relabels the header and redraws the current rows
        // without reloading.
        if (v == sevenDaysProfitLayout) {
            FundTradeDetail.advancePeriodIndex();
            sevenDaysProfitView.setText(annualRateLabels[FundTradeDetail.periodIndex]);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 导航条标签选择回调
     */
    private NavigateClickListener navListener = new NavigateClickListener() {
        @Override
        public void onNavigateClicked(int index) {
            // 切换底层列表
            selectedIndex = (byte) index;
            // 刷新列表
            refreshList(selectedIndex);

            // The 全部产品 tab hides the tip, disables the annual-rate header and uses black tab text.
            // Period tabs show the tip, enable the header and use red.
            if (index == 0) {
                tipLayout.setVisibility(View.GONE);
                sevenDaysProfitLayout.setEnabled(false);
                navBar.setSelectedTextColor(Color.BLACK);
            } else {
                tipLayout.setVisibility(View.VISIBLE);
                sevenDaysProfitLayout.setEnabled(true);
                navBar.setSelectedTextColor(Color.RED);
            }
        }
    };

    /**
     * The same key names both the array inside Data and the nested fund array inside each of its
     * groups.
     */
    private static final String VARIABLE = "FixedBagSaleFundList";
    private static final String MAX = "Max";
    private static final String MIN = "MinSgInvested";
    private static final String FUND_STATE_NA = "FundStateName";
    /**
     * 基金代码
     */
    private static final String FUND_CODE = "FundCode";
    /**
     * 基金名称
     */
    private static final String FUND_NAME = "FundName";
    /**
     * 累计净值
     */
    private static final String NET_VALUE = "UnitAcc";
    /**
     * 净值日期
     */
    private static final String NET_DATE = "Navdate";
    /**
     * 七日年化收益率
     */
    private static final String VALUE0 = "Annual7D";
    /**
     * 14日年化收益率
     */
    private static final String VALUE1 = "Annual14D";
    /**
     * 28日年化收益率
     */
    private static final String VALUE2 = "Annual28D";
    /**
     * 35日年化收益率
     */
    private static final String VALUE3 = "Annual35D";
    private static final String FUND_STATE = "FundState";

    /**
     * 解析服务器返回的数据并封装成需要的格式
     */
    public PeriodListHolder parseFundList(Activity activity, NetworkResponse response, PeriodListHolder container) {
        // Expects Data.FixedBagSaleFundList as an array of groups. Each group has its own
        // FixedBagSaleFundList of funds plus a "round" value, and every group becomes one list in
        // the container. A missing key throws, the catch reports a network error, and groups
        // stored before the failure remain. A null response or body returns the container
        // unchanged.
        if (response != null) {
            final NetworkResponse2 response2 = (NetworkResponse2) response;
            String result = response2.body;
            if (result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    boolean success = obj.getBoolean("Success");
                    if (success) {
                        JSONObject data = obj.getJSONObject("Data");
                        JSONArray array = data.getJSONArray(VARIABLE);
                        for (int i = 0; i < array.length(); i++) {
                            ArrayList<FundTradeDetail> fdlist = new ArrayList<FundTradeDetail>();
                            JSONObject jsonObject = array.getJSONObject(i);

                            for (int j = 0; j < jsonObject.getJSONArray(VARIABLE).length(); j++) {
                                FundTradeDetail fd = new FundTradeDetail();
                                // Server fields are mapped onto generic setters: Max to shares,
                                // MinSgInvested to amount, FundStateName to order code, FundCode
                                // to fee, FundName to unit, UnitAcc to net value, Navdate to
                                // remark, the four annual rates to value0–value3, and FundState to
                                // tag.
                                fd.setShares(jsonObject.getJSONArray(VARIABLE).getJSONObject(j)
                                        .getString(MAX));
                                fd.setAmount(jsonObject.getJSONArray(VARIABLE).getJSONObject(j)
                                        .getString(MIN));
                                fd.setOrderCode(jsonObject.getJSONArray(VARIABLE).getJSONObject(j)
                                        .getString(FUND_STATE_NA));
                                fd.setFee(jsonObject.getJSONArray(VARIABLE).getJSONObject(j)
                                        .getString(FUND_CODE));
                                fd.setUnit(jsonObject.getJSONArray(VARIABLE).getJSONObject(j)
                                        .getString(FUND_NAME));
                                fd.setNetValue(jsonObject.getJSONArray(VARIABLE).getJSONObject(j)
                                        .getString(NET_VALUE));
                                fd.setRemark(jsonObject.getJSONArray(VARIABLE).getJSONObject(j)
                                        .getString(NET_DATE));
                                fd.setValue0(jsonObject.getJSONArray(VARIABLE).getJSONObject(j)
                                        .getString(VALUE0));
                                fd.setValue1(jsonObject.getJSONArray(VARIABLE).getJSONObject(j)
                                        .getString(VALUE1));
                                fd.setValue2(jsonObject.getJSONArray(VARIABLE).getJSONObject(j)
                                        .getString(VALUE2));
                                fd.setValue3(jsonObject.getJSONArray(VARIABLE).getJSONObject(j)
                                        .getString(VALUE3));
                                fd.setTag(jsonObject.getJSONArray(VARIABLE).getJSONObject(j)
                                        .getString(FUND_STATE));
                                fdlist.add(fd);
                            }
                            // The group's round string is the key under which refreshList later
                            // looks up lists using periodDays values.
                            container.setListByPeriod(fdlist, jsonObject.getString("round"));
                        }

                    } else {
                        // Success false sends the server's FirstError, or an empty string if it is
                        // absent, to onMessage.
                        Message message = new Message();
                        message.what = fundListMsgWhat;
                        message.obj = obj.optString("FirstError");
                        uiHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = fundListMsgWhat;
                    message.obj = "网络异常，请稍后重试";
                    uiHandler.sendMessage(message);
                    e.printStackTrace();
                }
            }

        }
        return container;
    }

    /** Shows the parsed list with its item clicks */
    private final Handler listHandler = new FundPurchaseChooseHandler(this);

    /**
     * Any message closes the loading and rebuilds the adapter for the selected tab; the argument 0
     * does not change which tab's list is used.
     */
    private Handler messageHandler6 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancelLoading();
            refreshList((byte) 0);
        }
    };

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case fundListMsgWhat:
                String expires = (String) message.obj;
                // The dialog comes from the inherited loadingHelper, and its 确定 button only
                // dismisses it.
                dialog = loadingHelper.showTwoButtonDialog("温馨提示",
                        expires, "确定", new DialogCallback.OnClickListener() {

                            @Override
                            public void onClick(DialogCallback dc) {
                                dc.dismiss();
                            }

                        });
                dialog.show();
                break;
        }
    }
}
