/*
 * When the WebView of FundDisclaimerActivity starts a download, this opens the link with an
 * ACTION_VIEW intent so another app handles it. The user agent, MIME type and length are ignored.
 */
package com.elveza.android.fundsync.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 页面中的下载链接交给系统浏览器处理。
 */
class DisclaimerDownloadListener implements DownloadListener {
	final FundDisclaimerActivity activity;

	DisclaimerDownloadListener(FundDisclaimerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
