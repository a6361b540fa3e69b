/*
 * Registered on the ad page's web view: every download it starts becomes a view intent for the
 * URL, and the user agent, MIME type and length are ignored.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 广告页中的下载链接交给系统浏览器处理
 */
class AdDownloadListener implements DownloadListener {
	final FundAdActivity activity;

	AdDownloadListener(FundAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// The activity that owns the web view starts the intent, so the address reaches the other
		// app exactly as the page gave it.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
