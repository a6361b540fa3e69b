/*
 * Opens a linked service. onCreate looks up the launch intent of the app named by
 * AppConstants.berlinPackage. If that app has a launch intent, it is started and this activity
 * finishes at once. Otherwise the title bar is set up and initViews loads AppConstants.promoUrl in
 * a WebView with JavaScript enabled. Downloads, chrome events and page events are delegated to the
 * Pass* helper classes, each of which receives this activity.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.AppConstants;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

/**
 * 优先启动已安装的客户端app,如果没有，则加载H5页面
 */
public class FundEastMoneyPassActivity extends BaseActivity2 {
    private WebView webView;
    public static final String CLASS_NAME = FundEastMoneyPassActivity.class.getName();
    GTitleBar titleBar;

    @Override
    public void parseResponse(NetworkResponse response) {

    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Built-in zoom controls are enabled, but setSupportZoom(false) turns off zooming itself.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDownloadListener(new PassDownloadListener(this));
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        // The page starts loading before the chrome and view clients are attached. The loading
        // indicator is raised right after the load call.
        webView.loadUrl(AppConstants.promoUrl);
        showLoading();
        webView.setWebChromeClient(new PassWebChromeClient(this));
        webView.setWebViewClient(new PassWebViewClient(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * 用系统浏览器打开链接
     */
    void openInBrowser(String url) {
        // Opens the URL in whichever app handles ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        this.startActivity(intent);
    }

    /**
     * 处理返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly. The method still returns false for every key,
        // including back, so the event is never reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return false;

    }

    /**
     * 页面入口 如果客户端已经安装对应app,则启动此app。 否则，则使用H5网页打开。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_eastmoney_pass);
        Intent collectionActivityIntent;
        /**
         * 获得想要启动的APP的Package Name
         */
        PackageManager packageManager = getPackageManager();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry. That null is what selects the web fallback.
        collectionActivityIntent = packageManager.getLaunchIntentForPackage(AppConstants.berlinPackage);
        if (collectionActivityIntent != null) {
            startActivity(collectionActivityIntent);
            // finish and return come right after the launch, so the title bar and WebView are
            // never set up on this path.
            finish();
            return;
        }
        initTitleBar();
        initViews();
    }

    /**
     * 设置TitleBar
     */
    private void initTitleBar() {
        titleBar = (GTitleBar) findViewById(R.id.activity_eastmoney_pass_titlebar);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "示例金融");
    }
}
