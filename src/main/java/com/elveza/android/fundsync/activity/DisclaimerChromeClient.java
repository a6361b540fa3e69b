/*
 * Web chrome client for the disclaimer activity. It copies each received page title into the
 * activity's title bar only when fromSplash is set, and passes progress updates straight to the
 * base class.
 */
package com.elveza.android.fundsync.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DisclaimerChromeClient extends WebChromeClient {
	final FundDisclaimerActivity activity;

	DisclaimerChromeClient(final FundDisclaimerActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public void onProgressChanged(final WebView view, final int progress) {
		super.onProgressChanged(view, progress);
	}

	@Override
	public void onReceivedTitle(final WebView view, final String title) {
		if (activity.fromSplash) {
			activity.titleBar.setTitleName(title);
		}
		super.onReceivedTitle(view, title);
	}
}
