/*
 * WebChromeClient wrapper that writes each progress value into ProgressWebView's fields. It
 * forwards progress and title callbacks to an optional client set by the caller.
 */
package com.elveza.android.fund.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of ProgressWebView: it hands the load progress to the view, which draws its top
 * bar until the page is done, and passes the calls on to the client the caller set.
 */
class ProgressChromeClient extends WebChromeClient {
	final ProgressWebView progressView;
	final WebChromeClient client;

	ProgressChromeClient(ProgressWebView progressView, WebChromeClient client) {
		this.progressView = progressView;
		this.client = client;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		progressView.progress = newProgress;
		// Progress of 100 or more marks the load as finished; invalidate() then redraws the view
		// from these fields.
		progressView.finished = newProgress >= 100;
		progressView.invalidate();
		// A null client is allowed; the wrapper then only feeds the view.
		if (client != null) {
			client.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (client != null) {
			client.onReceivedTitle(view, title);
		}
	}
}
