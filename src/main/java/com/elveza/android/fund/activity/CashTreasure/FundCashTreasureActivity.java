/*
 * Hosts the cash treasure web app inside a CashWebView and links it to native screens. onCreate
 * picks a page route from the intent flags, fills the login URL template with session values and
 * posts a server-version request. parseResponse posts the reply to the handler. onMessage then
 * clears the web cache if the version changed, loads the login URL and the native-features script,
 * and starts a 60-second timeout. If the request fails, onError loads the page without the version
 * check. Navigation methods call onFinished first, so PageBackStack can return here. Results from
 * the screens they open go back to the page as JavaScript calls.
 */
package com.elveza.android.fund.activity.CashTreasure;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.elveza.android.fund.adapter.MenuGridAdapter;
import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.activity.FundFeedBack;
import com.elveza.android.fund.activity.fundtrade.FundBankCardValidateActivity;
import com.elveza.android.fund.activity.fundtrade.FundModifyPasswordActivity;
import com.elveza.android.fund.activity.fundtrade.FundPurchaseActivity;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.FundRecord;
import com.elveza.android.fund.bean.fundtrade.BankInfo;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.HkTimeUtil;
import com.elveza.android.fund.util.PurchaseNavigator;
import com.elveza.android.fund.util.EnvironmentConfig;
import com.elveza.android.network.dispatch.NetConfig;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.AppUtil;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.weibo.ShareSinaWeiboActivity;
import com.elveza.android.fund.weibo.ShareTXWeiboActivity;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;

/**
 * 现金宝
 */
public class FundCashTreasureActivity extends BaseActivity2 implements MessageCallback, ActionCallback {
    public static final String TAG = FundCashTreasureActivity.class.getName();
    public static String homeUrl = UrlConstants.tradeAppLvsBase + "/app/index.html";

    /**
     * Static switch read only when onCreate builds nativeFeaturesJs, so changing it later has no
     * effect on a page that is already open.
     */
    public static boolean huodongEnabled = false;

    /**
     * Entry URL built from urlTemplate in onCreate and rebuilt by reloadLoginUrl. It is loaded
     * only after the version request returns or fails.
     */
    String loginUrl;
    /**
     * Obtained in onCreate with this activity as the MessageCallback. parseResponse posts to it,
     * and onMessage handles what arrives.
     */
    private CallbackHandler handler;
    CashWebView webView;
    private final String backToNativeUrl = "action://backToNative";
    private final String suggestUrl = "action://suggest";
    private final String changePasswordUrl = "action://changePassword";
    FundRecord fund;
    Bitmap bitmap;
    Dialog tipDialog;
    PopupWindow sharePopup;
    private final String shareAppUrl = "action://hqbShareApp";
    private final String exitUrl = "action://exit";
    private final String backToLoginUrl = "action://backToLogin";
    private final String fundDetailUrl = "action://goToFundDetail";
    private final String openPdfUrl = "action://openWitNgoPdf";
    private final String removeLoadingUrl = "action://removeLoading";
    private final String backToHomeUrl = "action://backToHomeMenu";
    private final String bankcardUrl = "action://bankcard";
    private final String buyFundUrl = "action://hqbBuyFund";
    private final String transferUrl = "action://transfter";
    private final String timerUrl = "action://hqbTimer";
    private final String transferItemUrl = "action://goToTransferItem";
    private final String huodongUrl = "action://huodong";

    /**
     * Route sent as goPage (PARAMS10). It defaults to index and is replaced in onCreate by the
     * first matching intent flag. Example: recharge plus a fund with tag T and code C gives
     * recharge/T/C.
     */
    private String pageParam = "index";

    boolean fromTradeMain = false;
    boolean fromLoginTarget = false;

    /**
     * fillParams fills PARAMS1 to PARAMS10 in order. The values sit in the fragment after '#',
     * separated by '&&'.
     */
    private final String urlTemplate = UrlConstants.appIndexUrl + "#mobileKey=PARAMS1&&uToken=PARAMS2&&cToken=PARAMS3&&sdk=PARAMS4&&customerNo=PARAMS5&&time=PARAMS6&&loginKey=PARAMS7&&userName=PARAMS8&&p0=PARAMS9&&goPage=PARAMS10";
    /**
     * Default script only. onCreate replaces it with a version that also carries the huodong
     * switch, the server name, the keyword message and the app version.
     */
    String nativeFeaturesJs = "javascript:window.nativeFeatures={set_branch_bank:true,hqbBuyFund:true,transfer:true,huodong:true,supportHqbShareApp:true}";


    /**
     * One Timer and one TimerTask per activity instance. The task is scheduled 60 seconds after
     * the page load is started.
     */
    Timer timer;
    TimerTask timeoutTask;
    /**
     * Text log that grows with the entry time and the time the version reply arrived.
     */
    String pageLog;
    long loadStartTime;

    /**
     * The timer and the timeout task are created with the instance, before onCreate runs, so the
     * task already holds this activity.
     */
    public FundCashTreasureActivity() {
        timer = new Timer();
        timeoutTask = new LoadTimeoutTask(this);
    }


    IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be obtained before requestServerVersion, because the reply is posted to this
        // handler.
        handler = HandlerManager.getInstance().getHandler(this);
        // Values are written into JavaScript string literals in single quotes. The huodong flag
        // and the app version are taken at this moment.
        nativeFeaturesJs = "javascript:window.nativeFeatures={set_branch_bank:true,hqbBuyFund:true,transfer:true,huodong:" + huodongEnabled
                + ",server:'" + EnvironmentConfig.getInstance(this).getSelectedName() + "',unCommomCharacter:'" + AppUtil.matchFirstKeyword((Context) this).getMessage()
                + "',supportHqbShareApp:true,appVersion:'" + FundBuyUtil.getAppVersion(this) + "'}";
        webView = new CashWebView(this, false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The content view is the CashWebView's layout, not the bare web view.
        setContentView(webView.getLayout());
        CashTreasureWebViewClient client = new CashTreasureWebViewClient(this);

        webView.setWebViewClient(client);

        // Cache and storage settings are applied before any URL is loaded.
        configureWebView(webView);

        // process intent
        if (getIntent().getBooleanExtra("recharge", false)) {
            pageParam = "recharge";
            if (null != getIntent().getSerializableExtra("fund")) {
                SecurityId securityId = (SecurityId) getIntent().getSerializableExtra("fund");
                pageParam += "/" + securityId.getTag() + "/" + securityId.getCode();
            }
        } else if (getIntent().getBooleanExtra("norWit", false)) {
            pageParam = "norWit";
            if (null != getIntent().getSerializableExtra("fund")) {
                SecurityId securityId = (SecurityId) getIntent().getSerializableExtra("fund");
                pageParam += "/" + securityId.getTag() + "/" + securityId.getCode();
            }
        } else if (getIntent().getBooleanExtra("fastWit", false)) {
            pageParam = "fastWit";
            if (null != getIntent().getSerializableExtra("fund")) {
                SecurityId securityId = (SecurityId) getIntent().getSerializableExtra("fund");
                pageParam += "/" + securityId.getTag() + "/" + securityId.getCode();
            }
        } else if (getIntent().getBooleanExtra("witGuide", false)) {
            pageParam = "witGuide";
            if (null != getIntent().getSerializableExtra("fund")) {
                SecurityId securityId = (SecurityId) getIntent().getSerializableExtra("fund");
                pageParam += "/" + securityId.getTag() + "/" + securityId.getCode();
            }
        } else if (getIntent().getBooleanExtra("record", false)) {
            pageParam = "record";
            if (null != getIntent().getSerializableExtra("fund")) {
                SecurityId securityId = (SecurityId) getIntent().getSerializableExtra("fund");
                pageParam += "/" + securityId.getTag() + "/" + securityId.getCode();
            }
        } else if (getIntent().getBooleanExtra("cancelDeal", false)) {
            pageParam = "cancelDeal";
            if (null != getIntent().getSerializableExtra("fund")) {
                SecurityId securityId = (SecurityId) getIntent().getSerializableExtra("fund");
                pageParam += "/" + securityId.getTag() + "/" + securityId.getCode();
            }
        }

        String deviceId2 = DeviceUtil.getDeviceId2(this);
        // The first load sends "0" as loginKey and "1" as p0. reloadLoginUrl fills the same slots
        // with the session's stored loginKey and p0 instead.
        loginUrl = fillParams(urlTemplate, new String[]{deviceId2, UserSession.getInstance().getUser().getUToken(this), UserSession.getInstance().getUser().getCToken(this), String.valueOf(Build.VERSION.SDK_INT), UserSession.getInstance().getUser().getCustomerNo(this), HkTimeUtil.getHkDateTimeFormatted(), "0", UserSession.getInstance().getUser().getUserName(this), "1", pageParam});
        AppLogger.warn("LoginURL>>>>>", pageParam);
        fromTradeMain = getIntent().getBooleanExtra("fromTradeMain", false);
        fromLoginTarget = getIntent().getBooleanExtra("fromLoginTarget", false);
        initViews();

        // The page is not loaded here. onMessage on success, or onError on failure, loads it once
        // the version request finishes.
        requestServerVersion();

        // Shows the version saved on an earlier visit. "-" means none has been saved yet.
        if (!displayServVer().equals("-")) {
            webView.setHQBVersion("v" + displayServVer());
        }
        pageLog = "进入页面：" + StringUtils.currentDateTimeString() + "  ";
        loadStartTime = System.currentTimeMillis();
    }

    // asks the server for the current page version
    private void requestServerVersion() {
        // The do URL has no placeholders to fill, so null is passed as the parameters.
        String httpUrlTemplate = UrlConstants.fillParams(UrlConstants.doUrl, null);

        TextRequest request = new TextRequest(httpUrlTemplate);
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("type", "servver");

        request.postData = RequestParams.buildQuery(params);
        // The reply comes back through parseResponse, or through onError if the request fails.
        resendRequest(request);
    }

    /**
     * Turns on DOM storage and an app cache of 8 * 1024 * 1024 = 8388608 bytes, kept in the
     * application cache directory, and allows file access.
     */
    private void configureWebView(CashWebView webView) {
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);

        String cacheDir = getApplicationContext().getCacheDir().getAbsolutePath();

        webView.getSettings().setAppCachePath(cacheDir);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
    }


    // 后退
    public void goBackInPage() {
        // Back navigation is handed to the page's own nativeBack function rather than closing the
        // activity.
        webView.loadUrl("javascript:nativeBack()");
        AppLogger.warn(">>>>>>>goinnerGoback", ">>>>>>>goinnerGoback");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionUtil.recordForegroundState(this);
    }

    /**
     * Pushes this screen onto the back stack, then opens purchase without waiting for a result.
     */
    final void openPurchasePage() {
        onFinished();
        startActivity(new Intent(this, FundPurchaseActivity.class));
    }


    /**
     * Request code 1 is BACK_TRANSFER_WITH_FUND, so a callback name returned by the transfer
     * screen is run in onActivityResult. Missing keys put null extras.
     */
    public void openTransferWithFund(Map<String, String> params) {
        onFinished();
        Intent intent = new Intent(this, FundCashTransferActivity.class);
        intent.putExtra("fundname", params.get("fundname"));
        intent.putExtra("fundcode", params.get("fundcode"));
        startActivityForResult(intent, 1);
    }


    /**
     * Same request code as openTransferWithFund, but no fund name or code is passed.
     */
    public void openTransfer() {
        onFinished();
        Intent intent = new Intent(this, FundCashTransferActivity.class);
        startActivityForResult(intent, 1);
    }


    /**
     * bankName arrives percent-encoded and is decoded here. Request code 0 is
     * BACK_BANKCARD_VALIDATE, and result 1 makes onActivityResult call
     * action_callback_bankcard(true).
     */
    void openBankCardValidate(Map<String, String> params) {
        BankInfo bankInfo = new BankInfo(params.get("accountNo"), params.get("bankCode"), StringUtils.decodePercentEncoded(params.get("bankName")), params.get("bankCardNo"));
        onFinished();
        Intent intent = new Intent(this, FundBankCardValidateActivity.class);
        intent.putExtra(BankInfo.tag, bankInfo);
        startActivityForResult(intent, 0);
    }

    /**
     * Reads everything after the first '?', or the whole string when there is none, since indexOf
     * gives -1. It splits on '&&' and splits each pair at its first '='. Example: x?a=1&&b=c=d&&e
     * gives a=1, b=c=d and e as an empty string. A repeated name keeps its last value, and values
     * are not decoded.
     */
    Map<String, String> parseParams(String urlString) {
        Map<String, String> params = new HashMap<String, String>();
        urlString = urlString.substring(urlString.indexOf("?") + 1);
        String[] pArray = urlString.split("&&");
        for (int i = 0; i < pArray.length; i++) {
            String[] pair = pArray[i].split("=", 2);
            String paramName = pair[0];
            String val = pair.length > 1 ? pair[1] : "";
            params.put(paramName, val);
        }
        return params;
    }


    /**
     * The dialog is built once and reused. show is skipped while it is already on screen, so
     * repeated calls don't stack dialogs.
     */
    final void showTipDialog() {
        if (tipDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.cashtrasuretitle).setMessage(R.string.cashtrasurecontent)
                    .setPositiveButton("关闭", null);
            tipDialog = builder.create();
        }
        if (!tipDialog.isShowing())
            tipDialog.show();
    }

    /**
     * Only pops the page back stack; nothing is opened.
     */
    final void openNgoPdf() {
        PageBackStack.goBack(this);
    }


    /**
     * Order matters: the stack is resized to one entry before goBack, so goBack works on the
     * trimmed stack.
     */
    final void closeToMain() {
        PageBackStack.resizeStack(1);
        PageBackStack.goBack(this);
    }


    final void openFeedBack() {
        onFinished();
        startActivity(new Intent(this, FundFeedBack.class).putExtra("feedstyle", "2"));
    }


    final void openModifyPassword() {
        onFinished();
        startActivity(new Intent(this, FundModifyPasswordActivity.class));
    }


    /**
     * The session is cleared first, so the gesture-check launch that follows runs with no
     * logged-in user. This class name is passed to it.
     */
    final void logout() {
        UserSession.logout(this, true);
        PurchaseNavigator.startActivityWithGestureCheck(this, getClass().getName(), null, true);
    }


    /**
     * The fund is always tagged as the currency type. It travels as a Serializable under "fund",
     * the same key onCreate reads from its own intent.
     */
    void openFundDetail(String code, String name) {
        SecurityId securityId = new SecurityId();
        securityId.setTag(FundTypeConstants.currencyTypeName);
        securityId.setCode(code);
        securityId.setName(name);
        onFinished();
        Intent intent = new Intent(this, FundDetailActivityGroup.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fund", securityId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The web cache is cleared on destroy only below SDK 8. The ad background is recycled on
        // every destroy, before the base class tears down.
        if (DeviceUtil.isSdkVersionBelow(8)) {
            webView.clearWebCache();
        }
        webView.recycleAdBackground();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open share popup and consumes the key. Otherwise it asks the page
        // to go back. After that, any key is consumed while the ad is hidden, and otherwise passed
        // to the base class, which for back may still finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
                AppLogger.warn(">>>>>>>>>>>内>>>", "gogogogo");
                return true;
            }
            goBackInPage();
        }
        if (webView.isAdHidden()) {
            return true;
        } else return super.onKeyDown(keyCode, event);
    }


    @Override
    public void parseResponse(NetworkResponse response) {
        // Only NetworkResponse2 carries the version text. Null and other response types are
        // ignored.
        if (response != null && response instanceof NetworkResponse2) {
            NetworkResponse2 response2 = (NetworkResponse2) response;
            String retText = response2.content;
            Message msg = handler.obtainMessage();
            msg.obj = retText;
            // what = 1 is the only code onMessage acts on.
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Exception e, HttpHandler handler) {
        webView.loadUrl(loginUrl);
        webView.loadUrl(nativeFeaturesJs);
        timer.schedule(timeoutTask, 60 * 1000L);
    }

    void showLoadError() {
        showError("");
    }

    /**
     * Only rebuilds loginUrl; the caller must load it. Unlike onCreate, it sends the stored
     * loginKey and p0.
     */
    final void reloadLoginUrl() {
        String deviceId2 = DeviceUtil.getDeviceId2(this);
        loginUrl = fillParams(UrlConstants.appIndexUrl + "#mobileKey=PARAMS1&&uToken=PARAMS2&&cToken=PARAMS3&&sdk=PARAMS4&&customerNo=PARAMS5&&time=PARAMS6&&loginKey=PARAMS7&&userName=PARAMS8&&p0=PARAMS9&&goPage=PARAMS10", new String[]{deviceId2, UserSession.getInstance().getUser().getUToken(this), UserSession.getInstance().getUser().getCToken(this), String.valueOf(Build.VERSION.SDK_INT), UserSession.getInstance().getUser().getCustomerNo(this), HkTimeUtil.getHkDateTimeFormatted(), UserSession.getInstance().getUser().getLoginKey(this), UserSession.getInstance().getUser().getUserName(this), UserSession.getInstance().getUser().getP0(), pageParam});
    }


    // stores the new version and reports whether it differs from a previously stored one
    private boolean checkServerVersion(String newServVer) {
        String oldServVer = displayServVer();
        AppLogger.warn("cashTreasure", "old:" + oldServVer + " new:" + newServVer);
        // Example: stored "-" and new "5" returns false; stored "4" and new "5" returns true;
        // stored "5" and new "5" returns false. All three save "5".
        if (!oldServVer.equals("-") && !oldServVer.equals(newServVer)) {
            saveServerVersion(newServVer);
            return true;
        } else {
            saveServerVersion(newServVer);
            return false;
        }
    }


    private void saveServerVersion(String servVer) {
        // commit writes synchronously, so the new version is on disk before the cache decision is
        // acted on.
        getSharedPreferences("eastmoney", Context.MODE_PRIVATE).edit().putString("ServVer", servVer).commit();
    }


    private String displayServVer() {
        return getSharedPreferences("eastmoney", Context.MODE_PRIVATE).getString("ServVer", "-");
    }

    @Override
    protected void initViews() {

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        View popLayout = getLayoutInflater().inflate(R.layout.info_share_layout, null);

        GridView dropdownGallery = (GridView) popLayout.findViewById(R.id.share_grid);


        dropdownGallery.setNumColumns(4);
        // Labels, icons and target classes are matched by index. The three arrays must stay the
        // same length and in the same order.
        MenuGridAdapter adapter = new MenuGridAdapter(this, new String[]{"朋友圈", "微信", "新浪微博", "腾讯微博"}, new int[]{R.drawable.share_weixin_friend_selecter, R.drawable.share_weixin_chat_selecter, R.drawable.share_sina_selecter, R.drawable.share_qq_selecter}, new Class[]{ShareSinaWeiboActivity.class, ShareTXWeiboActivity.class, ShareSinaWeiboActivity.class, ShareSinaWeiboActivity.class});
        dropdownGallery.setAdapter(adapter);

        // A background drawable plus outside-touchable lets an outside touch dismiss the popup.
        // Dismissing runs SharePopupDismissListener, which hides the web view's halfTransView.
        sharePopup = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopup.setFocusable(true);
        sharePopup.setBackgroundDrawable(new PaintDrawable());
        sharePopup.setTouchable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setAnimationStyle(R.style.bottomDialog);
        sharePopup.setOnDismissListener(new SharePopupDismissListener(this));
        sharePopup.update();

        // Back pressed while the grid has focus is caught here, because the focusable popup takes
        // key events away from onKeyDown.
        dropdownGallery.setOnKeyListener(new PopupKeyListener(this));
        dropdownGallery.setOnItemClickListener(new ShareItemClickListener(this));

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initListeners() {


    }

    /**
     * Writes at error level even though it is used for tracing.
     */
    private void logDebug(String log) {
        AppLogger.error(TAG, log);
    }

    // replaces PARAMS1, PARAMS2, ... in the url with the given values in order
    private String fillParams(String url, String[] params) {
        String template = url;
        if (params != null) {
            for (int i = 0, size = params.length; i < size; i++) {
                // replaceFirst treats the placeholder as a regex. quoteReplacement keeps '$' or
                // '\' in a value from being read as group references, and null becomes empty.
                // PARAMS1 is replaced first, at its earlier position, so PARAMS10 is untouched
                // until its own turn.
                url = url.replaceFirst("PARAMS" + (i + 1), Matcher.quoteReplacement(params[i] == null ? "" : params[i]));
            }
        }
        // Logs the template before filling, so the session values don't appear in this log line.
        logDebug(template);
        return NetConfig.route(url);
    }


    /**
     * Request codes used with startActivityForResult by openBankCardValidate and the two transfer
     * methods.
     */
    final static int BACK_BANKCARD_VALIDATE = 0;
    final static int BACK_TRANSFER_WITH_FUND = 1;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BACK_BANKCARD_VALIDATE) {
            // Any result other than 1 from bank card validation is ignored, so the page gets no
            // callback.
            if (resultCode == 1) {
                webView.loadUrl("javascript:action_callback_bankcard(true)");
            }
        } else if (requestCode == BACK_TRANSFER_WITH_FUND) {
            // The transfer screen returns the name of a page function under "callback", and it is
            // called with no arguments. Example: "refresh" runs javascript:refresh(). The result
            // code is not checked.
            if (data != null && data.getStringExtra("callback") != null)
                runPageScript(data.getStringExtra("callback") + "()");
        }
    }


    /**
     * Runs the script through loadUrl with the javascript: scheme; nothing is returned to native
     * code.
     */
    public void runPageScript(String str) {
        final String url = "javascript:" + str;
        webView.loadUrl(url);
    }


    @Override
    public void onFinished() {
        Bundle bundle = new Bundle();
        bundle.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    @Override
    public void onMessage(Message msg) {
        // On a version change the web cache is cleared before loading. The login URL and then the
        // feature script are loaded, and the 60-second timeout starts.
        if (msg.what == 1) {
            if (checkServerVersion(String.valueOf(msg.obj))) {
                webView.clearWebCache();
            }
            webView.loadUrl(loginUrl);
            webView.loadUrl(nativeFeaturesJs);
            AppLogger.debug("LoadUrl---->" + pageParam);
            timer.schedule(timeoutTask, 60 * 1000L);
            pageLog += "版本号获取完毕:" + StringUtils.currentDateTimeString() + "  ";
        }
    }
}
