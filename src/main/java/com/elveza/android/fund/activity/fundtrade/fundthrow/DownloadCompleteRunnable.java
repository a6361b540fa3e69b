/*
 * Hides the activity's retryLayout; it changes a view, so it has to be posted to the main thread.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;

/**
 * 刷新列表前隐藏“加载失败，点击重试”布局
 */
class DownloadCompleteRunnable implements Runnable {
	final FundThrowHomeActivity activity;

	DownloadCompleteRunnable(FundThrowHomeActivity parentActivity) {
		this.activity = parentActivity;
	}

	@Override
	public void run() {
		activity.retryLayout.setVisibility(View.GONE);
	}
}
