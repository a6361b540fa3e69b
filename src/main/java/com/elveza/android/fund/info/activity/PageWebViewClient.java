/*
 * Returning true for every URL keeps the WebView from following links inside the rendered article.
 */
package com.elveza.android.fund.info.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        return true;
    }

    PageWebViewClient(FundInfoContentActivity activity) {
        this.activity = activity;
    }

    final FundInfoContentActivity activity;
}
