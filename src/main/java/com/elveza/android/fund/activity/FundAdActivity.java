/*
 * A web view shows a promotional page and turns the links and script calls it makes into native
 * screens: fund details, purchases, login, gesture check and sharing. onCreate must run initData,
 * then initWxApi, then initViews before any URL is loaded, because the views and the start URL
 * both depend on the flags and the static adBean that initData sets. The trade openers share one
 * gating rule. A stored gesture password, the first-time flag and gestureOver choose between a
 * gesture-confirm screen, a login screen and the target screen. Each opener first pushes this
 * class onto PageBackStack so the flow can return here.
 */
package com.elveza.android.fund.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.elveza.android.decode.StringCodec;
import com.elveza.android.fund.activity.CashTreasure.FundCashTreasureActivity;
import com.elveza.android.fund.activity.fixed.FundFixedFundPurchaseNextActivity;
import com.elveza.android.fund.activity.fundtrade.FundLoginActivity;
import com.elveza.android.fund.activity.fundtrade.FundPurchaseActivity;
import com.elveza.android.fund.activity.fundtrade.fundthrow.FundThrowPurchaseActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexPurchaseActivity;
import com.elveza.android.fund.adapter.MenuGridAdapter;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.AdBean;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.trade.FundPositionRow;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.datasync.StockDatabase;
import com.elveza.android.fund.ui.ProgressWebView;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.Config;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.PurchaseNavigator;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.stock.cache.FundCacheManager;
import com.elveza.android.fund.weibo.ShareSinaWeiboActivity;
import com.elveza.android.fund.weibo.ShareTXWeiboActivity;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FundAdActivity extends BaseActivity2 implements RightSecondClickable {
	/**
	 * Refreshed in onResume from SessionUtil.isUseTimeExpired. When true it forces the
	 * gesture-confirm screen in the trade openers, and it is returned to the caller by
	 * finishWithResult.
	 */
	boolean gestureOver;
	ProgressWebView webView;
	private final String htmlBaseUrl = "http://fundact.example/app2/html/";
	private final String weixinIndexUrl = "http://ttjj-huodong-weixin-index/";
	private final String hqbHuodongUrl = "http://ttjj-huodong-hqb/";
	private final String dqbHuodongUrl = "http://ttjj-huodong-dqb/";
	private final String weixinShareUrl = "http://ttjj-huodong-weixin-share/";

	/**
	 * 广告对象
	 */
	static AdBean adBean;
	GTitleBar titleBar;

	/** 半屏分享布局 */
	View halfTransView;
	IWXAPI wxApi;
	PopupWindow sharePopup;
	/**
	 * Set in initData when the ad type, turned into text, equals adTypeCode, e.g. type 10 gives
	 * "10" and sets this true.
	 */
	boolean isAlertAd;

	/**
	 * Together with loadFailed, chooses in onKeyDown whether back navigates inside the page or
	 * simply closes the activity.
	 */
	boolean pageFinished;
	boolean loadFailed;

	static String hqbBuyUrl = "http://ttjj-hqb-buy";
	static String dqbBuyUrl = "http://ttjj-dqb-buy";
	static String normalBuyUrl = "http://ttjj-normal-buy";
	static String fundDetailUrl = "http://ttjj-funddetail";
	private static String adTypeCode = "10";
	static String downloadApkUrl = "http://ttjj-download-apk";

	/**
	 * Prefix to which a user id and "&name=" plus user name are appended; initData overwrites it
	 * with the ad's own web share URL.
	 */
	static String shareUrl = "http://fundact.example/app2/html/share.html?id=";
	private boolean commonNet;
	boolean startAd;

	/**
	 * Filled elsewhere with an encoded link; onActivityResult URL-decodes the related
	 * pendingFundCode before parsing it.
	 */
	String pendingUrl = "";
	/** 分享链接带上的设备标识 */
	String mid = "";

	private final int requestCodeShare = 170;// 第三方微信分享请求码
	private final int requestCodeCashTreasure = 568;// 现金宝请求码
	private final int requestCodeFixed = 590;// 定期宝购买请求码
	/**
	 * Built in onCreate for alert ads as the encoded form of a fixed prefix plus the device id,
	 * followed by the raw id, and also copied into mid.
	 */
	String deviceKey;
	static String callPhoneUrl = "http://ttjj-call-phone";
	static String openAccountUrl = "http://ttjj-openaccount";
	static String zsbHomeUrl = "http://ttjj-zsb-home";
	static String zsbFundListUrl = "http://ttjj-zsb-fundlist/";
	static String zsbFundOperUrl = "http://ttjj-zsb-fundoper";
	static String scheduledOperUrl = "http://ttjj-scheduled-oper";

	/**
	 * Receives the what=66 and what=668 messages posted by parseResponse, so the outcome is
	 * handled through the message queue.
	 */
	private final Handler handler = new AdActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must come first: initViews reads adBean's title and the isAlertAd, commonNet
		// and startAd flags.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_ad_layout);
		initData();
		initWxApi();
		initViews();
		// Start URL priority: alert ads get device and screen parameters; commonNet or start ads
		// load the plain ad URL; otherwise a logged-in user gets the personalised share page.
		if (isAlertAd) {
			String key = DeviceUtil.getDeviceId2(this);
			deviceKey = StringCodec.encode("YOUR_DEVICE_KEY_SALT" + key)
					+ key;
			mid = deviceKey;
			// Appends a random long so each load differs, and the screen as the first and second
			// getScreenInfo entries joined by "*", e.g. 1080 and 1920 give "&screen=1080*1920".
			String url = adBean.getNetUrl() + deviceKey + "&random="
					+ new Random().nextLong() + "&screen="
					+ DeviceUtil.getScreenInfo(this)[0] + "*"
					+ DeviceUtil.getScreenInfo(this)[1];
			webView.loadUrl(url);
		} else if (commonNet || startAd) {
			webView.loadUrl(adBean.getNetUrl());
		} else {
			// Example: user id "u1" and name "abc" with a share prefix ending in "?id=" load
			// "...?id=u1&name=abc".
			if (Config.UserSession.getInstance().isHasLogined()) {
				webView.loadUrl(shareUrl
						+ Config.UserSession.getInstance().getUser()
								.getUserId(this)
						+ "&name="
						+ Config.UserSession.getInstance().getUser()
								.getUserName(this));
			} else {
				webView.loadUrl(adBean.getNetUrl());
			}
		}
	}

	private void initWxApi() {
		wxApi = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID",
				true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {
		// Hides the spinner shown by requestShareResult before the reply is inspected.
		cancelLoading();
		if (response != null && response instanceof NetworkResponse2) {
			NetworkResponse2 netResponse = (NetworkResponse2) response;
			switch (netResponse.code) {
			// 28569 is the tag requestShareResult puts on its request, so only that reply is
			// handled here; other codes are ignored.
			case 28569:
				JSONObject paraObj = new JSONObject(netResponse.body);
				Message message = new Message();
				String result = paraObj.getString("result");
				// getString throws JSONException if "result" or "information" is absent, and the
				// signature passes it on to the caller.
				if (result.equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putString("information",
							paraObj.getString("information"));
					// optString gives "" for a missing key, which falls through to the default
					// close-button text and leaves hasAlertUrl3 unset.
					String btnStr = paraObj.optString("button");
					if (null != btnStr && !btnStr.equals("")) {
						bundle.putBoolean("hasAlertUrl3", true);
						bundle.putString("btntxt", btnStr);
					} else {
						bundle.putString("btntxt", "关闭");
					}

					message.setData(bundle);
					message.what = 66;
					handler.sendMessage(message);
					// Reloading lets the page pick up the new share state on success only; the
					// failure branch leaves the page as it is.
					webView.reload();
				} else {
					message = new Message();
					message.what = 668;
					Bundle bundle = new Bundle();
					bundle.putString("information",
							paraObj.getString("information"));
					message.setData(bundle);
					handler.sendMessage(message);

				}
				break;
			}
		}
	}

	@Override
	protected void initViews() {
		// The title bar is configured from adBean's page title, so adBean must already be set.
		titleBar = (GTitleBar) findViewById(R.id.titlebar_ad);
		TitleBarHelper.setupTitleBar(this, titleBar, 99,
				adBean.getPageTitle());
		titleBar.getLeftButton().setOnClickListener(
				new AdBackClickListener(this));
		// Alert ads and start ads force the title bar visible; commonNet and start ads hide the
		// right share button.
		if (isAlertAd || startAd) {
			titleBar.setVisibility(View.VISIBLE);
		}
		if (commonNet || startAd) {
			titleBar.getRightSecondButton().setVisibility(View.GONE);
		}
		halfTransView = findViewById(R.id.half_transview);
		webView = (ProgressWebView) findViewById(R.id.activity_adlayout_webview);
		webView.setDownloadListener(new AdDownloadListener(this));
		// preferences is read later by the gating checks for a stored gesture password, so it must
		// be assigned before any trade link is followed.
		preferences = getPreferences();
		initWebSettings();
		initShareView();
	}

	private void initShareView() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",
				true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		View view = getLayoutInflater().inflate(R.layout.info_share_layout,
				null);
		GridView gridView = (GridView) view.findViewById(R.id.share_grid);
		// Four columns hold the four share targets; the names and drawables arrays are matched by
		// index.
		gridView.setNumColumns(4);
		String[] btnNames = new String[] { "朋友圈", "微信", "新浪微博", "腾讯微博" };
		int[] btnRes = new int[] { R.drawable.share_weixin_friend_selecter,
				R.drawable.share_weixin_chat_selecter,
				R.drawable.share_sina_selecter, R.drawable.share_qq_selecter };
		MenuGridAdapter Madapter = new MenuGridAdapter(
				FundAdActivity.this, btnNames, btnRes,
				new Class[] { ShareSinaWeiboActivity.class,
						ShareTXWeiboActivity.class,
						ShareSinaWeiboActivity.class,
						ShareSinaWeiboActivity.class });
		gridView.setAdapter(Madapter);

		sharePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A focusable popup with a background drawable and outside touch enabled can be dismissed
		// by tapping outside it or by the key listener.
		sharePopup.setFocusable(true);
		sharePopup.setBackgroundDrawable(new PaintDrawable());
		sharePopup.setTouchable(true);
		sharePopup.setOutsideTouchable(true);
		sharePopup.setAnimationStyle(R.style.bottomDialog);
		sharePopup.setOnDismissListener(new AdPopupDismissListener(this));
		sharePopup.update();
		gridView.setOnKeyListener(new AdBackKeyListener(this));
		gridView.setOnItemClickListener(new AdShareItemClickListener(this));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSettings() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath());
		webSettings.setGeolocationEnabled(true);
		// Network images stay blocked by this setting; nothing in this class turns them back on.
		webSettings.setBlockNetworkImage(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		// This second call replaces the inside-overlay style set above, so outside-inset is the
		// style that takes effect.
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
		// 允许使用DOM文档存储，默认不开启
		webSettings.setDomStorageEnabled(true);
		// 设置Application Caches 缓存目录
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		webSettings.setAppCachePath(this.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath());
		// 允许WebView使用File协议 默认是允许的
		webSettings.setAllowFileAccess(true);
		// 启用Application Caches功能
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setHorizontalScrollBarEnabled(false);
		// Exposes a holder of this activity to page script, which is how the page reaches the
		// native share and navigation methods.
		webView.addJavascriptInterface(new AdActivityHolder(this),
				"eastmoney");
		// Calls setLoadWithOverviewMode through reflection; any failure is only printed and setup
		// continues.
		try {
			Class<?> c = Class
					.forName("android.webkit.WebSettings");
			Method m = c.getMethod("setLoadWithOverviewMode", boolean.class);
			m.invoke(webView.getSettings(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		webView.setWebChromeClient(new AdWebChromeClient(this));

		webView.setWebViewClient(new FundAdWebViewClient(this));
	}

	/** 待打开的基金链接（已编码） */
	String pendingFundCode = "";

	/** 打开基金详情页 */
	void openFundDetail(String url) {
		SecurityId fund = new SecurityId();
		Intent intent = new Intent(this, FundDetailActivityGroup.class);
		Bundle bundle = new Bundle();
		// Code and name are cut out of the link; the fund opens only if the local database knows
		// its market type.
		String code = parseFundCode(url);
		String name = parseFundName(url);
		String marketCode = StockDatabase.queryFundTypeByCode(this, code);
		// A blank market code shows a message and starts nothing, even though the intent and
		// bundle are already built.
		if (StringUtils.isBlank(marketCode)) {
			loadingHelper.showMessage("暂无数据");
		} else {
			fund.setCode(code);
			fund.setName(name);
			fund.setMarketCode(marketCode);
			bundle.putSerializable("fund", fund);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	void openPurchase(String url) {
		SecurityId fund = new SecurityId();
		String code = parseFundCode(url);
		String name = parseFundName(url);
		fund.setCode(code);
		fund.setName(name);
		PurchaseNavigator.navigatePurchase(FundAdActivity.this,
				FundPurchaseActivity.class.getName(), fund);

	}

	/** 打开认购界面 */
	final void openFixedPurchase(String url) {
		SecurityId fund = new SecurityId();
		String code = parseFundCode(url);
		String name = parseFundName(url);
		fund.setCode(code);
		fund.setName(name);

		// Only funds present in the cache's dqb table may go to the fixed purchase screen; any
		// other code just shows a toast.
		if (FundCacheManager.getInstance(this).getDqbBean(code) == null) {
			Toast.makeText(this, "非定期宝基金", Toast.LENGTH_SHORT).show();
		} else {
			PurchaseNavigator.startFixedRechargeActivity(this,
					FundFixedFundPurchaseNextActivity.class.getName(), fund);
		}

	}

	/** 打开现金宝买入界面 **/
	final void openCashTreasure(String url) {
		SecurityId fund = new SecurityId();
		String code = parseFundCode(url);
		String name = parseFundName(url);
		fund.setCode(code);
		fund.setName(name);
		PurchaseNavigator.startRechargeActivity((Context) this,
				FundCashTreasureActivity.class.getName(), fund);
	}

	/** 执行基金交易 **/
	final void openFundTrade(String url) {
		SecurityId fund = new SecurityId();
		String code = parseFundCode(url);
		String name = parseFundName(url);
		fund.setCode(code);
		fund.setName(name);
		Intent intent = null;
		// Gesture password is treated as set only when a user exists, the user id is non-empty and
		// preferences holds a non-empty value under the user id followed by "lock_pwd".
		if (Config.UserSession.getInstance().getUser() != null
				&& !Config.UserSession.getInstance().getUser()
						.getUserId(FundAdActivity.this).equals("")
				&& !preferences
						.getString(
								Config.UserSession.getInstance().getUser()
										.getUserId(FundAdActivity.this)
										+ "lock_pwd", "").equals("")) { // 非第一次登陆，已经设置过手势密码
			// An expired session or a first-time flag sends the user through gesture confirmation,
			// with "to" naming the final screen.
			if (Config.UserSession.getInstance().isFirstTime() || gestureOver) {
				intent = new Intent(this,
						FundGesturePatternComfirmActivity.class)
						.putExtra("to", FundThrowPurchaseActivity.className)
						.putExtra("isFirst", "true");
			} else if (Config.UserSession.getInstance().isHasLogined()) {
				intent = new Intent(FundAdActivity.this,
						FundThrowPurchaseActivity.class);
			} else {
				// Not logged in: login screen with a boolean extra keyed by the target's class
				// name so login can continue to the purchase.
				intent = new Intent(FundAdActivity.this, FundLoginActivity.class)
						.putExtra(
								FundThrowPurchaseActivity.className,
								true);
			}
		} else {
			if (Config.UserSession.getInstance().isHasLogined()) {
				intent = new Intent(this,
						FundThrowPurchaseActivity.class);
			} else {
				intent = new Intent(FundAdActivity.this, FundLoginActivity.class)
						.putExtra(
								FundThrowPurchaseActivity.className,
								true);
			}
		}
		// Every branch assigns intent, so the fund extra and the back target apply whichever
		// screen opens.
		intent.putExtra("fund", fund);
		saveBackTarget();
		startActivity(intent);
	}

	/** 执行指数交易 **/
	final void openIndexPurchase(String url) {
		SecurityId fund = new SecurityId();
		String code = parseFundCode(url);
		String name = parseFundName(url);
		fund.setCode(code);
		fund.setName(name);
		// The index purchase screen also expects a position row whose title and subtitle carry the
		// fund code and name.
		FundPositionRow row = new FundPositionRow();
		row.setTitle(code);
		row.setSubtitle(name);
		Intent intent = null;

		if (Config.UserSession.getInstance().getUser() != null
				&& !Config.UserSession.getInstance().getUser()
						.getUserId(FundAdActivity.this).equals("")
				&& !preferences
						.getString(
								Config.UserSession.getInstance().getUser()
										.getUserId(FundAdActivity.this)
										+ "lock_pwd", "").equals("")) { // 非第一次登陆，已经设置过手势密码
			if (Config.UserSession.getInstance().isFirstTime() || gestureOver) {
				intent = new Intent(this,
						FundGesturePatternComfirmActivity.class).putExtra("to",
						"index_purchase_key").putExtra("isFirst", "true");
			} else if (Config.UserSession.getInstance().isHasLogined()) {
				intent = new Intent(this, FundIndexPurchaseActivity.class);
			} else {
				intent = new Intent(FundAdActivity.this, FundLoginActivity.class)
						.putExtra("index_purchase_key", true);
			}
		} else {
			if (Config.UserSession.getInstance().isHasLogined()) {
				intent = new Intent(this, FundIndexPurchaseActivity.class);
			} else {
				intent = new Intent(FundAdActivity.this, FundLoginActivity.class)
						.putExtra("index_purchase_key", true);
			}
		}
		intent.putExtra(FundPositionRow.CLASS_NAME, row);
		intent.putExtra("fund", fund);
		saveBackTarget();
		startActivity(intent);
	}

	/** 回到前一页 */
	final void finishWithResult() {
		// Result code 0 always, with gestureOver returned so the caller can learn that the session
		// expired.
		setResult(0, new Intent().putExtra("mGestureOver", gestureOver));
		PageBackStack.goBack(this);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// Without an "adBean" extra the static adBean and shareUrl keep their earlier values.
		if (intent.getSerializableExtra("adBean") != null) {
			adBean = (AdBean) intent.getSerializableExtra("adBean");
			shareUrl = adBean.getWebShareUrl();
			if (String.valueOf(adBean.getAdType()).equals(adTypeCode)) {
				isAlertAd = true;
			}
		}
		// Both flags default to false when the extras are missing.
		commonNet = intent.getBooleanExtra("commonNet", false);
		startAd = intent.getBooleanExtra("startad", false);
	}

	@Override
	protected void initListeners() {

	}

	private void requestShareResult() {
		showLoading();
		// The account URL plus user id; getUser() must be non-null here since no check is made.
		TextRequest request = new TextRequest(adBean.getAccountUrl()
				+ Config.UserSession.getInstance().getUser()
						.getUserId(FundAdActivity.this));
		// This tag routes the reply to the case in parseResponse.
		request.code = 28569;
		resendRequest(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A share result reloads the share page only when the share screen returned data.
		if (requestCode == requestCodeShare) {
			if (data != null) {
				webView.loadUrl(shareUrl
						+ Config.UserSession.getInstance().getUser()
								.getUserId(FundAdActivity.this)
						+ "&name="
						+ Config.UserSession.getInstance().getUser()
								.getUserName(FundAdActivity.this));
			}
		} else if (requestCode == requestCodeCashTreasure) {
			// For the three purchase codes the back target is pushed first, then the stored link
			// is URL-decoded and parsed for code and name.
			saveBackTarget();
			openCashTreasure(StringUtils.urlDecodeUtf8(pendingFundCode));
		} else if (requestCode == requestCodeFixed) {
			saveBackTarget();
			openFixedPurchase(StringUtils.urlDecodeUtf8(pendingFundCode));
		} else if (requestCode == 599) {
			saveBackTarget();
			// 进入基金购买界面
			openPurchase(StringUtils.urlDecodeUtf8(pendingFundCode));
		}
		// Called for every request code after local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays true for all back-key cases except the live-ad branch, so the key is normally
		// consumed here.
		boolean isContinue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sharePopup != null && sharePopup.isShowing()) {
				sharePopup.dismiss();
			} else if (commonNet) {
				finishWithResult();
			} else if (startAd) {
				goHome();
			} else {
				// A page still loading or failed closes at once; only a fully loaded page can
				// navigate inside itself.
				if (pageFinished && !loadFailed) {
					if (isAlertAd) {
						// After a share has finished, back closes the ad instead of walking the
						// web history.
						if (shareDone) {
							finishWithResult();
						} else {
							if (webView.canGoBack()) {
								webView.goBack();
							} else {
								finishWithResult();
							}
						}
					} else {
						// Ad URLs ending in "huoqubao" or "dingqibao" close and return false;
						// other ads ask the page's script to go back.
						if (adBean.getNetUrl().endsWith("huoqubao")
								|| adBean.getNetUrl().endsWith("dingqibao")) {
							finishWithResult();
							isContinue = false;
						} else {
							goBackInPage();
						}
					}
				} else {
					finishWithResult();
				}
			}
		} else {
			isContinue = super.onKeyDown(keyCode, event);
		}
		return isContinue;
	}

	/** 页面加载完成 */
	void onLoadComplete() {
		// Enables in-page back handling in onKeyDown and removes any spinner.
		pageFinished = true;
		cancelLoading();
	}

	public void goBackInPage() {
		// Relies on the loaded page defining a back() function.
		webView.loadUrl("javascript:back()");
	}

	public void saveBackTarget() {
		// Stores this class name under "back2" so PageBackStack can return here after the next
		// screen.
		Bundle bundle = new Bundle();
		bundle.putString("back2", getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	private String parseFundName(String url) {
		// Takes the text between "name=" and "&id"; e.g. "x?name=abc&id=000001" yields "abc".
		// "name=" must come before "&id" or substring throws.
		return url.substring(url.indexOf("name=") + 5, url.indexOf("&id"));
	}

	private String parseFundCode(String url) {
		// Takes exactly six characters after the first "id=", e.g. "...&id=000001&t=2" yields
		// "000001".
		return url.substring(url.indexOf("id=") + 3, url.indexOf("id=") + 9);
	}

	/** 是否已完成分享（成功或失败） */
	boolean shareDone;

	public void onShareSuccess() {
		hideKeyboard();
		shareDone = true;
		// Tells the page the outcome through its shareSuccess script function; onShareFailure
		// calls shareFailure instead.
		webView.loadUrl("javascript:shareSuccess(1)");
	}

	public void onShareFailure() {
		hideKeyboard();
		shareDone = true;
		webView.loadUrl("javascript:shareFailure()");
	}

	public void onShareRequest() {
		// Loads the personalised share page and then asks the server for the share result, whose
		// reply arrives in parseResponse.
		webView.loadUrl(shareUrl
				+ Config.UserSession.getInstance().getUser()
						.getUserId(FundAdActivity.this)
				+ "&name="
				+ Config.UserSession.getInstance().getUser()
						.getUserName(FundAdActivity.this));
		requestShareResult();
	}

	@Override
	public void onRightSecondClick() {
		// The half-screen view is shown with the popup at the bottom of the web view.
		halfTransView.setVisibility(View.VISIBLE);
		sharePopup.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = this.getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked on every resume, so returning after the session time has run out forces the
		// gesture check on the next trade link.
		gestureOver = SessionUtil.isUseTimeExpired(this);
	}

	/**
	 * Shared gating for other targets: key is passed as the gesture screen's "to" value or as the
	 * boolean login extra, letting the next screen resume to cls.
	 */
	void startGatedActivity(Class cls, String key) {
		Intent intent = null;
		if (Config.UserSession.getInstance().getUser() != null
				&& !Config.UserSession.getInstance().getUser()
						.getUserId(FundAdActivity.this).equals("")
				&& !preferences
						.getString(
								Config.UserSession.getInstance().getUser()
										.getUserId(FundAdActivity.this)
										+ "lock_pwd", "").equals("")) { // 非第一次登陆，已经设置过手势密码
			if (Config.UserSession.getInstance().isFirstTime() || gestureOver) {
				intent = new Intent(this,
						FundGesturePatternComfirmActivity.class).putExtra("to",
						key).putExtra("isFirst", "true");
			} else {
				if (Config.UserSession.getInstance().isHasLogined()) {
					intent = new Intent(this, cls);
				} else {
					intent = new Intent(FundAdActivity.this, FundLoginActivity.class)
							.putExtra(key, true);
				}
			}
		} else {
			if (Config.UserSession.getInstance().isHasLogined()) {
				intent = new Intent(this, cls);
			} else {
				intent = new Intent(FundAdActivity.this, FundLoginActivity.class)
						.putExtra(key, true);
			}
		}
		// Pushed for every branch so gesture or login screens can return here too.
		saveBackTarget();
		startActivity(intent);
	}

	final void goHome() {
		startActivity(new Intent(FundAdActivity.this, FundHomeActivity.class));
		// Finishing removes the ad from the stack; the slide animation is set right after so it
		// applies to this switch.
		finish();
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
