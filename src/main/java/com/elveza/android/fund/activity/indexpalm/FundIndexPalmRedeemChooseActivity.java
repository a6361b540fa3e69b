/*
 * Displays the logged-in user's fund holdings in a pull-to-refresh scroll view, using a non-empty
 * list passed in the launching intent and otherwise fetching one from the server. Network replies
 * arrive in parseResponse and onError, and list rendering and refresh completion are posted as
 * messages to callbackHandler and applied to the views in onMessage. The fundList field is the
 * shared state: it is set from the intent or from a successful reply, and it is what onMessage
 * renders. During a pull-to-refresh the loading indicator and the failure warning are skipped, and
 * the refresh ends with a message that closes the header and updates its time label.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.elveza.android.fund.activity.indexpalm.ui.FundIndexPalmRedeemChooseScrollView;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.trade.FundHolding;
import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.pulltorefresh.Mode;
import com.elveza.android.fund.ui.pulltorefresh.PullToRefreshScrollView;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.HkTimeUtil;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundIndexPalmRedeemChooseActivity extends BaseActivity2 implements RightSecondClickable, MessageCallback, ActionCallback {
    public static int selectedIndex = -999;
    public static String selectedCode = null;
    private com.elveza.android.fund.util.CallbackHandler callbackHandler;
    private FundIndexPalmRedeemChooseScrollView fundScrollView;
    private GTitleBar titleBar;
    private PullToRefreshScrollView refreshView;
    private Request pendingRequest;
    private ScrollView listScrollView;
    private RelativeLayout emptyView;

    private ArrayList fundList;

    /**
     * Message codes routed through callbackHandler to onMessage; they only need to differ from
     * each other.
     */
    private final int refreshDoneWhat = 999;
    private final int showListWhat = 998;
    private final int loadingWhat = 997;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fund_index_palm_redeem_choose);
        // Must be obtained before initData and initViews, because onResume may post a message to
        // it right away.
        callbackHandler = HandlerManager.getInstance().getHandler(this);
        initData();
        initViews();
    }

    @Override
    protected void initData() {
        // The "list" extra is optional; without it fundList stays null and onResume falls back to
        // a network request.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("list") != null) {
            fundList = (ArrayList) getIntent().getExtras().get("list");
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initViews() {
        fundScrollView = (FundIndexPalmRedeemChooseScrollView) findViewById(R.id.my_assets_data);
        titleBar = (GTitleBar) findViewById(R.id.title_myAssets);
        emptyView = (RelativeLayout) findViewById(R.id.textView_noFund);
        TitleBarHelper.setupTitleBar(this, titleBar, 88, "持仓详情");
        refreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
        // Stamps the label once at creation; it is restamped each time a refresh completes.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(buildLastUpdatedLabel());
        refreshView.getLoadingLayoutProxy().setPullLabel("下拉更新数据");
        refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在更新数据");
        refreshView.getLoadingLayoutProxy().setReleaseLabel("释放更新数据");
        refreshView.setMode(Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(new RedeemChooseRefreshListener(this));
        // Kept so that onMessage can scroll the list back to the top after new content is set.
        listScrollView = (ScrollView) refreshView.getRefreshableView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing loads unless the session check passes and a user is logged in, so the page can
        // stay empty otherwise.
        if (SessionUtil.checkAndResetSession(this) && UserSession.getInstance().isHasLogined()) {
            // A non-empty list from the intent is shown without a request; an empty or missing one
            // triggers requestMyAssets.
            if (fundList != null && fundList.size() > 0) {
                sendMessage(showListWhat, fundList);
            } else {
                requestMyAssets();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 加载
     */
    protected void requestMyAssets() {
        // Prefers the user stored in preferences and falls back to the in-memory session user.
        UserInfo userInfo = UserSession.loadUser(preferences) != null ? UserSession.loadUser(preferences) : UserSession.getInstance().getUser();
        TextRequest request = new TextRequest(ApiUrls.fillParams(ApiUrls.indexBagPositionListUrl, null));
        request.setRequestMethod(0);
        request.setTimeout(70000L);
        Hashtable formFields = new Hashtable<>();
        formFields.put("CustomerNo", userInfo.getUid(this));
        // The type tags the request so that parseResponse can match its reply in the switch.
        request.type = 5684;
        request.body = RequestParams.buildCommonQuery(this, formFields);
        // Saved so that onRequest accepts replies only for this latest request.
        pendingRequest = request;
        resendRequest(request);

        // During a pull-to-refresh the header already shows progress, so the loading indicator is
        // shown only for other loads.
        if (!refreshView.isRefreshing()) {
            showLoading();
        }
    }

    @Override
    public void parseResponse(NetworkResponse response) {
        if (response != null) {
            cancelLoading();
            if (response instanceof NetworkResponse2) {
                NetworkResponse2 response2 = (NetworkResponse2) response;

                switch (response2.type) {
                    case 5684:
                        try {
                            JSONObject json = new JSONObject(response2.content);
                            AppLogger.warn("我的资产>>>>>>>>", response2.content);
                            if (json.getBoolean("Success")) {
                                // A missing "Data" array is treated as empty, so a successful
                                // reply with no holdings still reaches onMessage and shows the
                                // empty view.
                                JSONArray assets = json.optJSONArray("Data");
                                if (assets == null) {
                                    assets = new JSONArray();
                                }
                                ArrayList list = new ArrayList<>();

                                int length = assets.length();
                                for (int index = 0; index < length; index++) {
                                    JSONObject entity = assets.getJSONObject(index);
                                    FundHolding fundInfo = new FundHolding(entity);
                                    list.add(fundInfo);
                                }
                                sendMessage(showListWhat, list);

                                // onMessage renders from this field rather than from message.obj,
                                // so the field has to hold the new list by the time the posted
                                // message is handled.
                                fundList = list;
                            } else {
                                // The server's "FirstError" text is shown only for loads that did
                                // not start with a pull, so a failed pull gives no warning.
                                if (!refreshView.isRefreshing()) {
                                    DialogUtil2.showWarning(this, json.getString("FirstError"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs after success, failure and JSON errors alike, so a pull that was
                        // started always gets closed.
                        if (refreshView.isRefreshing()) {
                            callbackHandler.sendEmptyMessage(refreshDoneWhat);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            // A null response counts as a failure: the indicator is cancelled and showError is
            // called with an empty message.
            cancelLoading();
            showError("");
        }
    }

    @Override
    public void onError(Exception error, HttpHandler Handler) {
        // A failed pull only closes the refresh header; other failures cancel the indicator and go
        // to the base class's error handling.
        if (refreshView.isRefreshing()) {
            callbackHandler.sendEmptyMessage(refreshDoneWhat);
        } else {
            cancelLoading();
            super.onError(error, Handler);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so navigation goes only through PageBackStack.
            PageBackStack.goBack(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onFinished() {
        Bundle bundle = new Bundle();
        // Records this class's name under "back2" in the bundle pushed onto PageBackStack.
        bundle.putString("back2", getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    @Override
    public boolean onRequest(Request request) {
        // Replies to any request other than the latest pendingRequest are rejected.
        return request.equals(pendingRequest);
    }

    private void sendMessage(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        callbackHandler.sendMessage(message);
    }

    /**
     * 构建上次刷新时间label
     */
    private String buildLastUpdatedLabel() {
        // The time string must be at least 13 characters long, or append throws
        // IndexOutOfBoundsException.
        String time = HkTimeUtil.getHkTimeString();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("上次更新时间:");
        // Takes characters 4–5 and 6–7 joined by '-', then 9–10 and 11–12 joined by ':', skipping
        // index 8; for "abcdefghijklm" the result is "上次更新时间:ef-gh jk:lm".
        stringBuilder.append(time, 4, 6).append('-').append(time, 6, 8).append(' ').append(time, 9, 11).append(':').append(time, 11, 13);
        return stringBuilder.toString();
    }

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            // 列表
            case showListWhat:
                fundScrollView.setIndexFundInfo(fundList);// 添加指数宝内容
                listScrollView.scrollTo(0, 0);// 定位到顶部

                // A null or empty list shows the empty view and hides the holdings view; otherwise
                // the reverse, so exactly one of the two is visible.
                if (fundList == null || fundList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                if (fundList == null || fundList.size() == 0) {
                    fundScrollView.setVisibility(View.GONE);
                } else {
                    fundScrollView.setVisibility(View.VISIBLE);
                }

                break;

            // 改变刷新
            case refreshDoneWhat:
                // Closes the pull header first and then stamps the new update time on it.
                refreshView.onRefreshComplete();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(buildLastUpdatedLabel());
                break;

            case loadingWhat:
                // message.obj must be a Boolean here: true shows the holdings view, and false
                // shows the empty view instead.
                boolean isLoading = ((Boolean) message.obj).booleanValue();
                fundScrollView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                emptyView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRightSecondClick() {
        showLoading();
        // A title-bar tap forces a reload even if fundList already has entries.
        requestMyAssets();
    }

    @Override
    protected GTitleBar getTitleBar() {
        return titleBar;
    }
}
