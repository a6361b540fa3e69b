package com.elveza.android.fund.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页加载情况回调类
 */
class RankingWebChromeClient extends WebChromeClient {
    final FundDetailRankingTrendActivity activity;

    RankingWebChromeClient(FundDetailRankingTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // Sends 1002 only at full progress, and only once the parent group has built its tabs.
        if (newProgress != 0 && 100 == newProgress && activity.parentGroup.contentReady)
            activity.handler.sendEmptyMessage(1002);
    }
}
