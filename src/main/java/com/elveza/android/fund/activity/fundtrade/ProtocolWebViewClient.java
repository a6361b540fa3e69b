/*
 * The protocol page passes itself in; its transferAccount flag is read each time a page finishes
 * loading, so the flag has to be set before loading starts.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the protocol pages in the web view; once the entrustment protocol has loaded, it fills in
 * the account fields of the page.
 */
class ProtocolWebViewClient extends WebViewClient {

	final FundOpenAccountProtocolActivity activity;

	ProtocolWebViewClient(FundOpenAccountProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL itself and returning true keeps every link in this web view instead of
		// handing it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Only the accredit page opened with a protocolBean has the fields to fill.
		if (activity.transferAccount && url.startsWith("http")) {
			activity.fillAccountInfo();
		}
	}
}
