/*
 * Keeps link navigation inside the WebView: every requested URL is loaded into the same view, and
 * returning true stops the system from handling it elsewhere.
 */
package com.elveza.android.fund.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在当前WebView内打开链接
 */
class AdWebViewClient extends WebViewClient {
    final FundHomeActivity activity;

    AdWebViewClient(FundHomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
