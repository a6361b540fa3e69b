/*
 * Global layout listener that copies ProgressWebView's current width into its width field after
 * each layout. The view reads that field to size its progress bar.
 */
package com.elveza.android.fund.ui;

import android.view.ViewTreeObserver;

/**
 * Keeps ProgressWebView's width, the full length of its progress bar, up to date after each
 * layout.
 */
class ProgressLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ProgressWebView progressView;

	ProgressLayoutListener(ProgressWebView progressView) {
		this.progressView = progressView;
	}

	@Override
	public void onGlobalLayout() {
		progressView.width = progressView.getWidth();
	}
}
