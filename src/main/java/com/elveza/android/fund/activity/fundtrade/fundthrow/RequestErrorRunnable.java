/*
 * Shows the activity's retryLayout; it changes a view, so it has to be posted to the main thread.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;

/**
 * 请求失败：显示“加载失败，点击重试”布局
 */
class RequestErrorRunnable implements Runnable {
	final FundThrowHomeActivity activity;

	RequestErrorRunnable(FundThrowHomeActivity parentActivity) {
		this.activity = parentActivity;
	}

	@Override
	public void run() {
		activity.retryLayout.setVisibility(View.VISIBLE);
	}
}
