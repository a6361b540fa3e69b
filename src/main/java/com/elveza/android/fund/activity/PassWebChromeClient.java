/*
 * Web page callbacks for the pass screen: the loading indicator is cancelled through cancelLoading
 * once progress reaches 100, and each received page title becomes the title bar's name.
 */
package com.elveza.android.fund.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PassWebChromeClient extends WebChromeClient {

    final FundEastMoneyPassActivity activity;

    PassWebChromeClient(FundEastMoneyPassActivity activity){
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress below 100 changes nothing.
        if (100 == newProgress) {
            activity.cancelLoading();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.titleBar.setTitleName(title);
        super.onReceivedTitle(view, title);
    }
}
