/*
 * At progress 0 the WebView scrolls to the top; at 100 it ends the loading indicator that
 * requestArticle started with showLoading.
 */
package com.elveza.android.fund.info.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    ProgressChromeClient(FundInfoContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webview, int i) {
        if (i == 0) {
            activity.webView.scrollTo(0, 0);
        } else if (100 == i) {
            activity.cancelLoading();
            return;
        }
    }

    final FundInfoContentActivity activity;
}
