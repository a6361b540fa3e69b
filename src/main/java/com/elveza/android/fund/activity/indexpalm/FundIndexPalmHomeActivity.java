/*
 * Loads two independent data sets for the logged-in customer, the summary (request code 5681) and
 * the holdings list (code 5684), and applies them to the screen. Network callbacks never touch
 * views directly: parseResponse and onError post numbered messages to a CallbackHandler, and
 * onMessage performs the view updates. reloadAll must clear the two loaded flags before sending
 * both requests, because each response's success branch checks the other flag to decide who stops
 * the refresh. Holdings parsed from 5684 are kept in the fundList field and handed to the
 * redeem-choose activity when refresh() runs.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elveza.android.fund.activity.indexpalm.ui.FundIndexPalmHomeScrollView;
import com.elveza.android.fund.activity.indexpalm.ui.MarkerInterface;
import com.elveza.android.fund.activity.indexpalm.ui.Refreshable;
import com.elveza.android.fund.activity.indexpalm.ui.ScrollItemCallback;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.trade.FundHolding;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.pulltorefresh.Mode;
import com.elveza.android.fund.ui.pulltorefresh.PullToRefreshScrollView;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.FriendlyTipsLoader;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.HkTimeUtil;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page for the index fund product. It loads the summary (code 5681) and the holdings list
 * (code 5684) side by side, and ends pull-to-refresh once both have succeeded or a request fails.
 */
public class FundIndexPalmHomeActivity extends BaseActivity2 implements ScrollItemCallback, Refreshable, MarkerInterface, RightSecondClickable, MessageCallback {
	public static final String CLASS_NAME = FundIndexPalmHomeActivity.class.getName();

	/**
	 * Obtained in onCreate with this activity as the MessageCallback; every message code sent
	 * through it is one of the constants that onMessage switches on.
	 */
	private CallbackHandler handler;

	/*
	 * 底部滑动层
	 */
	private FundIndexPalmHomeScrollView homeScrollView;

	/**
	 * 标题栏
	 */
	private GTitleBar titleBar;

	RelativeLayout hintLayout;
	TextView hintText;
	private ImageView closeHintButton;

	private PullToRefreshScrollView refreshView;
	private ScrollView refreshableView;

	/**
	 * Assigned only in the 5684 branch; the 5681 branch declares a local of the same name that
	 * shadows it. Stays null until a 5684 response succeeds.
	 */
	private ArrayList fundList;

	/**
	 * Both flags are cleared in reloadAll. Each successful response ends the refresh only if the
	 * other flag is already set, so whichever of the two responses arrives second ends it.
	 */
	private boolean fundInfoLoaded;// 基金信息是否已经下载
	private boolean positionLoaded;// 持仓信息是否已经下载

	// 控件消息
	private final int msgStopRefresh = 919;// 关闭进度条
	private final int msgSetValues = 888;// 设置HeaderView收益资产
	private final int msgShowList = 666;// 显示列表
	private final int msgScrollTop = 999;
	private final int msgShowListError = 898;// 显示资产列表网络错误
	private final int msgShowError = 866;// 显示总资产网络错误
	private final int msgShowLoading = 989;// 显示加载中

	/**
	 * Set by onRightSecondClick and cleared when msgShowList is handled.
	 */
	private boolean refreshing = false;

	private final String exitConfirmText = "确认退出";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_fund_index_palm_home);

		// The handler must exist before any request is sent, since every response path posts to
		// it.
		handler = HandlerManager.getInstance().getHandler(this);
		FriendlyTipsLoader.requestFriendlyTips(this);

	}

	/*
	 * 初始化布局
	 */
	@Override
	protected void initViews() {
		homeScrollView = (FundIndexPalmHomeScrollView) findViewById(R.id.fixedcontent_data);
		homeScrollView.setSafeOnClick(this);
		homeScrollView.setOrderwithdrawlClick(this);
		homeScrollView.setMyRefreshListener(this);

		titleBar = (GTitleBar) findViewById(R.id.title_myFixed_home);

		TitleBarHelper.setupTitleBar(this, titleBar, 88, "指数宝");

		hintLayout = (RelativeLayout) findViewById(R.id.rlHintFixedHome);
		hintText = (TextView) findViewById(R.id.tvTradeMainHint);
		closeHintButton = (ImageView) findViewById(R.id.ivTradeMainClose);
		closeHintButton.setOnClickListener(new PalmHomeHideTipClickListener(this));

		// 下拉刷新部分
		refreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
		// Only a pull down from the top starts a refresh; pulling up at the bottom does nothing.
		refreshView.setMode(Mode.PULL_FROM_START);
		refreshView.setOnRefreshListener(new PalmHomeRefreshListener(this));
		refreshableView = (ScrollView) refreshView.getRefreshableView();
		// Seeds the label with the current time; msgStopRefresh rewrites it after each completed
		// pull.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(buildLastUpdateLabel());
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉更新数据");// 下拉的时候显示的字
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在更新数据");// 刷新的时候显示的字
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放更新数据");// 释放的时候显示的字

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean needReload = SessionUtil.checkAndResetSession(this);
		// initViews runs on every resume, so the views, listeners and refresh labels are bound
		// again each time the page returns.
		initViews();
		// Both conditions are required; if either fails, whatever the screen already shows is left
		// as is.
		if (needReload && UserSession.getInstance().isHasLogined()) {
			showLoading();
			reloadAll();
		}
	}

	@Override
	public void onRightSecondClick() {
		// msgShowLoading puts the scroll view's asset and list areas into their loading state; the
		// dialog from showLoading is separate and is cancelled by the first response.
		handler.sendEmptyMessage(msgShowLoading);
		showLoading();
		refreshing = true;
		reloadAll();
	}

	public void reloadAll() {
		// Cleared before either request goes out so a flag left over from an earlier load cannot
		// stop the refresh after only one new response.
		fundInfoLoaded = false;
		positionLoaded = false;

		requestMainData();
		requestPositionList();
	}

	/**
	 * Wraps what and obj in a Message; used when a payload must reach onMessage.
	 */
	private void postMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * 请求主页面数据
	 */
	protected void requestMainData() {

		// The user stored in preferences wins; the session user is only the fallback. loadUser is
		// called twice.
		UserInfo currentUser = UserSession.loadUser(preferences) != null ? UserSession.loadUser(preferences) : // 如果本地存储有当前用户

		UserSession.getInstance().getUser();// 利用getInstance()获取当前session唯一实例，在利用实例.getUser()方法获得登录时候保存的用户信息

		String url = UrlConstants.fillParams(UrlConstants.indexBagMainUrl, null);

		TextRequest request = new TextRequest(url);
		// Both requests here use id 0; parseResponse tells them apart by request.code instead.
		request.setRequestId(0);// 用于做唯一标识
		// 70000 ms, i.e. a 70-second timeout.
		request.setTimeout(70000L);// 超时

		Hashtable<String, String> param = new Hashtable<String, String>();
		param.put("CustomerNo", currentUser.getUid(FundIndexPalmHomeActivity.this));

		// The response comes back with this value as requestCode and is routed to case 5681.
		request.code = 5681;
		request.body = RequestParams.buildCommonQuery(this, param);

		sendRequest(request);
	}

	/**
	 * 请求轮询资产列表
	 */
	protected void requestPositionList() {

		UserInfo currentUser = UserSession.loadUser(preferences) != null ? UserSession.loadUser(preferences) : // 如果本地存储有当前用户

		UserSession.getInstance().getUser();// 利用getInstance()获取当前session唯一实例，在利用实例.getUser()方法获得登录时候保存的用户信息

		String url = UrlConstants.fillParams(UrlConstants.indexBagPositionListUrl, null);

		TextRequest request = new TextRequest(url);
		request.setRequestId(0);// 用于做唯一标识
		request.setTimeout(70000L);// 超时

		Hashtable<String, String> param = new Hashtable<String, String>();
		param.put("CustomerNo", currentUser.getUid(FundIndexPalmHomeActivity.this));

		// Routed to case 5684 in parseResponse.
		request.code = 5684;
		request.body = RequestParams.buildCommonQuery(this, param);

		sendRequest(request);
	}

	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {

		// A null response returns before cancelLoading, so the loading dialog stays up.
		if (null == response) {
			return;
		}

		// Cancelled on the first non-null response, even though the other request may still be
		// pending.
		cancelLoading();

		if (response instanceof NetworkResponse2) {
			NetworkResponse2 resp = (NetworkResponse2) response;
			switch (resp.requestCode) {
				case 5681:
					AppLogger.info("AAA", "***:::" + resp.content);
					// Malformed content makes this constructor throw JSONException, which leaves
					// parseResponse. optBoolean yields false when Success is missing, so that case
					// takes the error branch.
					JSONObject json = new JSONObject(resp.content);
					if (json.optBoolean("Success")) {

						fundInfoLoaded = true;

						// Unlike 5684, Data here is an object; a missing Data throws even though
						// Success was true.
						JSONObject data = json.getJSONObject("Data");

						// 设置收益和市值VALUES
						postMessage(msgSetValues, //
										new String[] { data.optString("TotalMarketValue"), //
														data.optString("TotalProfitValue") });

						// A missing array becomes an empty one, so showFundList still receives a
						// list, possibly empty.
						JSONArray infoArray = data.optJSONArray("FundInformation");
						if (infoArray == null) {
							infoArray = new JSONArray();
						}

						ArrayList fundList = new ArrayList();
						for (int i = 0, len = infoArray.length(); i < len; i++) {

							FundHolding fund = new FundHolding(infoArray.getJSONObject(i));
							fundList.add(fund);
						}

						// 显示列表
						postMessage(msgShowList, fundList);

						// Example: if 5684 arrived first, positionLoaded is already true and this
						// response stops the refresh; otherwise the 5684 branch will.
						if (positionLoaded) {
							handler.sendEmptyMessage(msgStopRefresh);
						}
					} else {
						// A failure stops the refresh at once, without waiting for the other
						// request.
						handler.sendEmptyMessage(msgShowError);
						handler.sendEmptyMessage(msgStopRefresh);
					}
					break;

				case 5684:// 指数宝轮询资产列表
					AppLogger.info("AAA", "***:::" + resp.content);
					JSONObject json2 = new JSONObject(resp.content);
					if (json2.optBoolean("Success")) {

						positionLoaded = true;

						// Here Data is read as an array, not an object.
						JSONArray data = json2.optJSONArray("Data");
						if (data == null) {
							data = new JSONArray();
						}

						ArrayList positionList = new ArrayList();
						for (int i = 0, len = data.length(); i < len; i++) {
							positionList.add(new FundHolding(data.getJSONObject(i)));
						}

						// Only stored, not posted for display; refresh() passes it on as the
						// "list" extra.
						fundList = positionList;

						if (fundInfoLoaded) {
							handler.sendEmptyMessage(msgStopRefresh);
						}

					} else {
						handler.sendEmptyMessage(msgShowListError);
						handler.sendEmptyMessage(msgStopRefresh);
					}
					break;
				// The tip is shown on the UI thread, and only when the description is non-blank
				// and FriendlyTipsLoader reports the tips as loaded.
				case 32212:// 温馨提示
					String desc = FriendlyTipsLoader.handleFriendlyTipsResponse(FundIndexPalmHomeActivity.this, resp);
					if (!StringUtils.isBlank(desc) && FriendlyTipsLoader.isTipsLoaded()) {
						runOnUiThread(new PalmHomeShowTipRunnable(FundIndexPalmHomeActivity.this, desc));
					}
					break;
			}
		}
	}

	@Override
	public void onError(Exception e, HttpHandler handler) {

		// Every error ends loading and any pull-to-refresh in progress.
		cancelLoading();
		// Only requests that have not succeeded show an error. Example: 5681 succeeded and 5684
		// failed, so only the list error appears.
		if (!fundInfoLoaded) {
			this.handler.sendEmptyMessage(msgShowError);
		}
		if (!positionLoaded) {
			this.handler.sendEmptyMessage(msgShowListError);
		}
		this.handler.sendEmptyMessage(msgStopRefresh);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isBack = false;

		// Back is consumed and routed through PageBackStack instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PageBackStack.goBack(this);
			isBack = true;
		} else {
			isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}

	/**
	 * 打开赎回选择页面
	 */
	@Override
	public void refresh() {
		// Records this class under key back2 on PageBackStack before leaving for the redeem page.
		pushBackState();
		Intent intent = new Intent(this, FundIndexPalmRedeemChooseActivity.class);
		// Carries the holdings from the last successful 5684 response, or null if none has
		// succeeded yet.
		intent.putExtra("list", fundList);
		startActivity(intent);
	}

	private void pushBackState() {
		Bundle back = new Bundle();
		back.putString("back2", getClass().getName());
		PageBackStack.pushBundle(back);
	}

	@Override
	public void onSelect() {
		// Re-requests only the summary; the loaded flags are not reset, so refresh stopping relies
		// on the old flag values.
		requestMainData();
	}

	@Override
	public void onCancel() {
		// Re-requests only the holdings, again without resetting the flags.
		requestPositionList();
	}

	@Override
	protected GTitleBar getTitleBar() {
		return this.titleBar;
	}

	private String buildLastUpdateLabel() {
		String time = HkTimeUtil.getHkTimeString();
		// Needs at least 13 characters or substring throws. It takes characters 4–5 and 6–7 joined
		// by "-", then 9–10 and 11–12 joined by ":".
		String lastUpdate = "上次更新时间:" + time.substring(4, 6) + "-" + time.substring(6, 8) + " " + time.substring(9, 11) + ":" + time.substring(11, 13);
		return lastUpdate;
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
			case msgStopRefresh:// 结束Loading
				cancelLoading();
				// onRefreshComplete runs only while a pull is in progress; a reload started from
				// the title button just cancels the dialog.
				if (refreshView.isRefreshing()) {
					refreshView.onRefreshComplete();
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(buildLastUpdateLabel());
				}
				break;
			case msgShowError:
				homeScrollView.showAllAssertsError();
				break;
			case msgSetValues:// 设置市值收益
				// The array posted in the 5681 branch: index 0 is market value, index 1 is profit.
				String[] values = (String[]) msg.obj;
				homeScrollView.setValue(values);
				break;
			case msgShowListError:
				homeScrollView.showNetworkError();
				break;
			case msgScrollTop:
				if (refreshView != null) {
					((ScrollView) refreshView.getRefreshableView()).scrollTo(0, 0);
				}
				break;
			case msgShowList:
				ArrayList list = (ArrayList) msg.obj;
				homeScrollView.showFundList(list);
				// Cleared once a list has been shown, which ends a reload started by
				// onRightSecondClick.
				if (refreshing) {
					refreshing = false;
				}
				break;
			case msgShowLoading:
				homeScrollView.showAllAssertsLoading();
				homeScrollView.showLoading();
				break;
		}
	}

}
