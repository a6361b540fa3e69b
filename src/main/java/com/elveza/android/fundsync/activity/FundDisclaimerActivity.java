/*
 * Shows a web page inside a ProgressWebView under a configurable title bar, loading the intent's
 * "url" extra or a default disclaimer address, each passed through NetConfig.route. onCreate
 * stores the intent first, because initData and initTitleBar both read it, then sets up the web
 * view with JavaScript, wide viewport, zoom and no cache. The back key walks the web history
 * before leaving. When the "from" extra is "splash", leaving opens FundHomeActivity instead of
 * just finishing. onDestroy detaches and destroys the web view.
 */
package com.elveza.android.fundsync.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.elveza.android.fund.activity.FundHomeActivity;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.ProgressWebView;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.network.dispatch.NetConfig;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.util.logging.EmLog;
import com.elveza.android.smb.R;

public class FundDisclaimerActivity extends BaseActivity2 implements RightSecondClickable,MessageCallback {

    static String phoneCallUrl = "http://ttjj-call-phone";
    static String feedbackUrl = "http://ttjj-feedback";
    ProgressWebView webView;
    /**
     * Only initData sets this, and only when the "from" extra equals "splash"; onKeyDown reads it
     * to pick returnToHome over finish.
     */
    boolean fromSplash = false;

    private RelativeLayout webViewLayout;

    GTitleBar titleBar;

    Intent intent;

    private CallbackHandler userManager;

    private String disclaimerUrl = "http://service.example/mob_service.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_forget_pwd);
        userManager = HandlerManager.getInstance().getHandler(this);
        // Must be set before initData and initTitleBar run on the next lines, since both read
        // extras from this field.
        intent = this.getIntent();
        this.initData();
        this.initTitleBar();

        webViewLayout = (RelativeLayout) this.findViewById(R.id.webview_layout);

        webView = (ProgressWebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // LOAD_NO_CACHE makes each load fetch the page again rather than serve a cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setDownloadListener(new DisclaimerDownloadListener(this));

        settings.setJavaScriptEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        webView.setWebViewClient(new DisclaimerWebViewClient(this));
        webView.setWebChromeClient(new DisclaimerChromeClient(this));
        webView.loadUrl(NetConfig.route(disclaimerUrl));

        // TextUtils.isEmpty treats both a missing extra and "" as absent, so either case loads the
        // default disclaimer address; any other value is routed and loaded in its place.
        String url = intent.getStringExtra("url");
        EmLog.debug("url:" + url);
        if (TextUtils.isEmpty(url)) {
            webView.loadUrl(NetConfig.route(disclaimerUrl));
        } else {
            webView.loadUrl(NetConfig.route(url));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is removed from its parent layout before destroy, so the destroyed WebView is
        // no longer attached to the window.
        webViewLayout.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    protected void initTitleBar() {
        titleBar = (GTitleBar) this.findViewById(R.id.titlebar_forget_pwd);
        // -1 marks a missing "style" extra, and then style 10 is used; a supplied value such as 11
        // is passed on unchanged, and onRightSecondClick also checks for 11.
        if(intent.getIntExtra("style",-1) != -1){
            TitleBarHelper.setupTitleBar(this, titleBar, intent.getIntExtra("style",0), intent.getStringExtra("title"));
        }else{
            TitleBarHelper.setupTitleBar(this, titleBar,10,intent.getStringExtra("title"));
        }
        // Sets the title again straight on the bar from the same "title" extra.
        titleBar.setTitleName(intent.getStringExtra("title"));
        titleBar.getLeftButton().setOnClickListener(new DisclaimerBackClickListener(this));
        titleBar.setRightButton(0,"关闭", new DisclaimerCloseClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView != null) {
            // With web history the key only steps back and is consumed (returns true). Without
            // history it leaves through returnToHome or finish, and the event still goes on to
            // super.onKeyDown.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                if (fromSplash) {
                    returnToHome();
                } else {
                    this.finish();
                }
            }
        } else {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // Checks for null first because getStringExtra returns null when the extra is missing.
        if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equals("splash")) {
            fromSplash = true;
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void parseResponse(NetworkResponse response) {
    }

    /**
     * 回到首页
     */
    final void returnToHome() {
        // Starts the home screen, finishes this page, then sets the slide-in and slide-out
        // animations for that change.
        Intent i = new Intent(this, FundHomeActivity.class);
        startActivity(i);
        this.finish();
        this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onMessage(Message msg) {

    }

    /**
     * Pushes a bundle naming this class under "back2" onto PageBackStack, for back navigation to
     * find later.
     */
    public void recordBackPage() {
        Bundle bundle = new Bundle();
        bundle.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    @Override
    public void onRightSecondClick() {
        // Reload happens only when the page was opened with style 11; a missing extra reads as 0
        // here, so nothing happens.
        if(intent.getIntExtra("style",0)== 11){
            webView.reload();
        }
    }
}
