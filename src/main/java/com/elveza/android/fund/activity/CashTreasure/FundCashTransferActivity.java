/*
 * Loads a cash transfer web page in a CashWebView and gives it native screens to hand off to. The
 * user's session tokens and device details are packed into the URL fragment. onCreate hides the
 * window and shows a cancellable progress message. It then builds either a fund-specific transfer
 * URL or a plain login URL, depending on the intent, loads it, and runs a script declaring native
 * features and the selected server. Other methods open the purchase, bank card validation or fund
 * detail screens, step back through PageBackStack, log out, or show an information dialog.
 */
package com.elveza.android.fund.activity.CashTreasure;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.activity.fundtrade.FundBankCardValidateActivity;
import com.elveza.android.fund.activity.fundtrade.FundPurchaseActivity;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.fundtrade.BankInfo;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.EnvironmentConfig;
import com.elveza.android.network.dispatch.NetConfig;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.fund.util.HkTimeUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.PurchaseNavigator;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public class FundCashTransferActivity
        extends BaseActivity2
        implements ActionCallback
{
    CashWebView webView;
    private String currentUrl;
    private final String backToNativeUrl = "action://backToNative";
    private final String suggestUrl = "action://suggest";
    private final String changePasswordUrl = "action://changePassword";
    private final String exitUrl = "action://exit";
    private final String backToLoginUrl = "action://backToLogin";
    private final String goToFundDetailUrl = "action://goToFundDetail";
    private final String openPdfUrl = "action://openWitNgoPdf";
    private final String transferReadyUrl = "action://transfterReady";
    private final String backToHomeMenuUrl = "action://backToHomeMenu";
    private final String bankcardUrl = "action://bankcard";
    private final String hqbBuyFundUrl = "action://hqbBuyFund";
    /**
     * Replaced in onCreate by the same object literal plus a server entry naming the selected
     * environment.
     */
    String nativeFeaturesScript = "javascript:window.nativeFeatures={set_branch_bank:true,hqbBuyFund:true}";
    /**
     * Nine placeholders, filled by buildLoginUrl in order: device id, uToken, cToken, SDK level,
     * customer number, Hong Kong time, login key, user name and p0.
     */
    private final String loginUrlTemplate = UrlConstants.appTransferUrl + "#mobileKey=PARAMS1&&uToken=PARAMS2&&cToken=PARAMS3&&sdk=PARAMS4&&customerNo=PARAMS5&&time=PARAMS6&&loginKey=PARAMS7&&userName=PARAMS8&&p0=PARAMS9";
    /**
     * The login template plus PARAMS10 to PARAMS12, which carry the target page name, the fund
     * name and the fund code.
     */
    private final String fundTransferUrlTemplate = UrlConstants.appTransferUrl + "#mobileKey=PARAMS1&&uToken=PARAMS2&&cToken=PARAMS3&&sdk=PARAMS4&&customerNo=PARAMS5&&time=PARAMS6&&loginKey=PARAMS7&&userName=PARAMS8&&p0=PARAMS9&&goPage=PARAMS10&&fundName=PARAMS11&&fundCode=PARAMS12";
    private String startPage = "index";
    boolean urlLoaded = false;
    boolean backHandled = false;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // Adds the server for the current environment to the field's default features; this is the
        // script sent to the page after the main URL.
        nativeFeaturesScript = ("javascript:window.nativeFeatures={set_branch_bank:true,hqbBuyFund:true,server:'" + EnvironmentConfig.getInstance(this).getSelectedName() + "'}");
        // Alpha 0 makes the whole window fully transparent while the first page loads; the
        // progress message is shown on top of it.
        setWindowAlpha(0.0F);
        showCancelableProgress("数据加载中，请稍候", true);
        setProgressKeyListener(new ExitKeyListener(FundCashTransferActivity.this));
        webView = new CashWebView(this, false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setContentView(webView.getLayout());
        webView.setWebViewClient(new TransferWebViewClient(FundCashTransferActivity.this));
        webView.setAdvertiseVisibility(View.GONE);


        configureWebSettings();

        // A "fundname" extra opens the transfer page for that fund. If "fundcode" is absent, its
        // null value becomes an empty string in replaceParams.
        if (getIntent().getStringExtra("fundname") != null)
        {
            currentUrl = buildTransferUrl(getIntent().getStringExtra("fundname"), getIntent().getStringExtra("fundcode"));
        }
        else
        {
            currentUrl = buildLoginUrl();
        }

        // The page is loaded first and the feature script second, so window.nativeFeatures is set
        // after navigation to the page has started.
        webView.loadUrl(currentUrl);


        webView.loadUrl(nativeFeaturesScript);

    }

    /**
     * Valid alpha values run from 0.0 (invisible) to 1.0 (opaque); the value is written back to
     * the window attributes to take effect.
     */
    void setWindowAlpha(float paramFloat)
    {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.alpha = paramFloat;
        getWindow().setAttributes(localLayoutParams);
    }

    /**
     * Also stores the URL in currentUrl, so the field is set even when the method is called
     * outside onCreate.
     */
    private String buildLoginUrl()
    {
        String str = replaceParams(loginUrlTemplate, new String[]{DeviceUtil.getDeviceId2(this), UserSession.getInstance().getUser().getUToken(this),
                UserSession.getInstance().getUser().getCToken(this), String.valueOf(Build.VERSION.SDK_INT), UserSession.getInstance().getUser().getCustomerNo(this),
                HkTimeUtil.getHkDateTimeFormatted(), UserSession.getInstance().getUser().getLoginKey(this), UserSession.getInstance().getUser().getUserName(this), UserSession.getInstance().getUser().getP0()});


        currentUrl = str;
        return str;
    }

    private String buildTransferUrl(String paramString1, String paramString2)
    {
        String str = replaceParams(fundTransferUrlTemplate, new String[]{DeviceUtil.getDeviceId2(this), UserSession.getInstance().getUser().getUToken(this),
                UserSession.getInstance().getUser().getCToken(this), String.valueOf(Build.VERSION.SDK_INT), UserSession.getInstance().getUser().getCustomerNo(this),
                HkTimeUtil.getHkDateTimeFormatted(), UserSession.getInstance().getUser().getLoginKey(this), UserSession.getInstance().getUser().getUserName(this),
                UserSession.getInstance().getUser().getP0(), "transferActionView", paramString1, paramString2});
        currentUrl = str;
        return str;
    }

    /**
     * Enables DOM storage and an application cache of 8388608 bytes (8 MiB), stored in the app's
     * private cache directory.
     */
    private void configureWebSettings()
    {
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(8388608L);
        String str = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(str);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);

    }

    /**
     * Hands the back action to the page's own nativeBack function instead of finishing the
     * activity here.
     */
    public void callNativeBack()
    {
        webView.loadUrl("javascript:nativeBack()");
        AppLogger.warn(">>>>>>>goinnerGoback", ">>>>>>>goinnerGoback");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Checked on every resume, so the session is verified again after returning from any
        // screen this activity opened.
        SessionUtil.checkSessionValid(this);
    }

    final void openPurchasePage()
    {
        // Pushes this class onto the back stack before the new screen starts.
        onFinished();
        Intent localIntent = new Intent(this, FundPurchaseActivity.class);
        startActivity(localIntent);
    }

    /**
     * Reads four values from a map such as the one parseQueryParams returns. bankName is
     * percent-decoded first; the others are passed through raw. Missing keys become null fields in
     * BankInfo.
     */
    void openBankCardValidate(Map paramMap)
    {
        String str1 = (String) paramMap.get("accountNo");
        String str2 = (String) paramMap.get("bankCode");
        String str3 = StringUtils.decodePercentEncoded((String) paramMap.get("bankName"));
        String str4 = (String) paramMap.get("bankCardNo");
        BankInfo localBankInfo = new BankInfo(str1, str2, str3, str4);
        onFinished();
        Intent localIntent = new Intent(this, FundBankCardValidateActivity.class);
        localIntent.putExtra(BankInfo.tag, localBankInfo);
        // Request code 0 is the one onActivityResult checks for.
        startActivityForResult(localIntent, 0);
    }

    // Splits the part after "?" into key=value pairs separated by "&&".
    Map parseQueryParams(String paramString)
    {
        HashMap localHashMap = new HashMap();
        String str1 = paramString.substring(paramString.indexOf("?") + 1);
        String[] arrayOfString1 = str1.split("&&");
        for (int i = 0; i < arrayOfString1.length; i++)
        {
            String str2 = arrayOfString1[i];
            String[] arrayOfString2 = str2.split("=", 2);
            localHashMap.put(arrayOfString2[0], arrayOfString2.length > 1 ? arrayOfString2[1] : "");
        }
        return localHashMap;
    }

    final void showCashTreasureDialog()
    {
        // The dialog is built once and reused; the isShowing check stops it from being shown
        // twice.
        if (dialog == null)
        {
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
            localBuilder.setTitle(R.string.cashtrasuretitle).setMessage(R.string.cashtrasurecontent).setPositiveButton("关闭", null);
            dialog = localBuilder.create();
        }
        if (!dialog.isShowing())
        {
            dialog.show();
        }
    }

    final void goBackPage()
    {
        PageBackStack.goBack(this);
    }

    final void resetAndGoBack()
    {
        // Cuts the back stack down to one entry before stepping back, so the return goes to the
        // bottom page instead of the previous one.
        PageBackStack.resizeStack(1);
        PageBackStack.goBack(this);
    }

    final void logoutAndOpen()
    {
        // Logs out first, then restarts this same class by name through the gesture-checking
        // navigator.
        UserSession.logout(this, true);
        PurchaseNavigator.startActivityWithGestureCheck(this, getClass().getName(), null, true);
    }

    void openFundDetail(String paramString1, String paramString2)
    {
        SecurityId localSecurityId = new SecurityId();
        // Marks the fund as the currency type before it is passed as the "fund" extra.
        localSecurityId.setTag(FundTypeConstants.currencyTypeName);
        localSecurityId.setCode(paramString1);
        localSecurityId.setName(paramString2);
        onFinished();
        Intent localIntent = new Intent(this, FundDetailActivityGroup.class);
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("fund", localSecurityId);
        localIntent.putExtras(localBundle);
        startActivity(localIntent);
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // Only result code 1 from the bank card screen (request 0) is reported to the page; any
        // other result leaves the page untouched.
        if (paramInt1 == 0 && paramInt2 == 1)
        {
            webView.loadUrl("javascript:action_callback_bankcard(true)");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every back press is forwarded to the page. The key is then consumed when isAdHidden is
        // true and otherwise given to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            callNativeBack();
        }
        return webView.isAdHidden() ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinished()
    {
        // Records this class under "back2" so PageBackStack can return here from the screen about
        // to be opened.
        Bundle localBundle = new Bundle();
        localBundle.putString("back2", getClass().getName());
        PageBackStack.pushBundle(localBundle);
    }

    @Override
    protected void initViews()
    {
    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected void initListeners()
    {
    }

    @Override
    public void parseResponse(NetworkResponse paramNetworkResponse)
    {
    }

    @Override
    public void onError(Exception paramException, HttpHandler paramHttpHandler)
    {
        super.onError(paramException, paramHttpHandler);
    }

    private void logDebug(String paramString)
    {
        AppLogger.debug("CashTreasureActivity", paramString);
    }

    // Replaces PARAMS1, PARAMS2, ... in order with the given values.
    private String replaceParams(String paramString, String[] paramArrayOfString)
    {
        logDebug(paramString);
        if (paramArrayOfString != null)
        {
            int i = paramArrayOfString.length;
            for (int j = 0; j < i; j++)
            {
                int k = j + 1;
                // replaceFirst changes only the first match. PARAMS1 is replaced before PARAMS10
                // is reached, so PARAMS10 stays intact until its own turn. quoteReplacement stops
                // a "$" or "\" in a value from being read as a group reference.
                paramString = paramString.replaceFirst("PARAMS" + k, Matcher.quoteReplacement(paramArrayOfString[j] == null ? "" : paramArrayOfString[j]));
            }
        }
        // The substituted URL is passed through NetConfig.route, and its result is what gets
        // loaded.
        return NetConfig.route(paramString);
    }

    @Override
    protected void onDestroy()
    {
        // The web cache is cleared here only when the device reports an SDK level below 8.
        if (DeviceUtil.isSdkVersionBelow(8))
        {
            webView.clearWebCache();
        }
        super.onDestroy();
    }
}
