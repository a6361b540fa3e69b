/*
 * Web client for the ad page that reports a finished load to the activity, enlarges the app cache
 * quota on demand, and shows page titles in the title bar once the ad has started.
 */
package com.elveza.android.fund.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * web客户端
 */
class AdWebChromeClient extends WebChromeClient {

	final FundAdActivity activity;
	AdWebChromeClient(FundAdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int progress) {
		// 加载完成时回调
		if (progress != 0 && progress == 100) {
			activity.onLoadComplete();
		}
	}
	
	@Override
	public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the requested space, so 2 MB needed gives a 4 MB quota.
        quotaUpdater.updateQuota(spaceNeeded * 2);
        super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
    }
	

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// 显示网页标题
		if (activity.startAd)
			activity.titleBar.setTitleName(title);
		super.onReceivedTitle(view, title);
	}

}
