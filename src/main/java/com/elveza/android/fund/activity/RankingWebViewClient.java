/*
 * Attached to the ranking trend page's web view, it serves two callbacks that share that page.
 * Navigation is kept local, and errors are forwarded as a bare message code.
 */
package com.elveza.android.fund.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links of the ranking trend page inside the web view; a failed load reports a network
 * error through the page's handler.
 */
class RankingWebViewClient extends WebViewClient {
	final FundDetailRankingTrendActivity activity;

	RankingWebViewClient(FundDetailRankingTrendActivity activity) {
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
		// The message is sent empty, so the handler learns only that a load failed, not which URL
		// or error code.
		activity.handler.sendEmptyMessage(999);
	}
}
