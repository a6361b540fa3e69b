/*
 * Attached to the archive page's web view, it serves two callbacks that share that page.
 * Navigation is kept local, and errors are forwarded as a bare message code.
 */
package com.elveza.android.fund.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links of the archive pages inside the web view; a failed load hides the loading spinner
 * and leaves the loading text in place.
 */
class FundArchivesWebViewClient extends WebViewClient {
	final FundDetailArchivesActivity activity;

	FundArchivesWebViewClient(FundDetailArchivesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells WebView that the host has handled the link, after it has been
		// loaded into this same view.
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Only the code 1002 reaches messageHandler2; the error code, description and failing URL
		// are all dropped.
		activity.messageHandler2.sendEmptyMessage(1002);
	}
}
