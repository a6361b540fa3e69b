/*
 * Tracks WebView progress for the archives screen: a fresh load scrolls to the top, and full
 * completion may schedule a refresh.
 */
package com.elveza.android.fund.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FundArchivesWebChromeClient extends WebChromeClient {
	final FundDetailArchivesActivity activity;

	FundArchivesWebChromeClient(FundDetailArchivesActivity aty) {
		this.activity = aty;
	}

	@Override
	public void onProgressChanged(WebView paramWebView, int paramInt) {
		if (paramInt == 0) {
			this.activity.webView.scrollTo(0, 0);
		} else if (100 == paramInt) {
			// pendingRefresh is always set at 100, but message 1004 is sent after 200 ms only when
			// the group has a fundTag or the activity is resumed.
			this.activity.pendingRefresh = true;
			if ((this.activity.activityGroup.fundTag != null) || (this.activity.resumed))
				this.activity.messageHandler2.sendEmptyMessageDelayed(1004, 200L);
		}
	}
}
