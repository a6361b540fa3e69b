/*
 * Copies titleLayout's geometry to other views: its top becomes the scrollView's show height, and
 * its height becomes floatView's layout height.
 */
package com.elveza.android.fund.activity;

import android.widget.RelativeLayout;

import com.elveza.android.fund.util.AppLogger;

class TrendLayoutSyncRunnable implements Runnable {
	final FundDetailTrendCurrencyActivity activity;

	TrendLayoutSyncRunnable(FundDetailTrendCurrencyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// getTop and getHeight return 0 before the layout pass, so this only gives real values
		// once titleLayout has been laid out.
		int showHeight = activity.titleLayout.getTop();
		AppLogger.debug("showHeight:" + showHeight);
		activity.scrollView.setShowHeight(showHeight);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)activity.floatView.getLayoutParams();
		// A floatView without layout params keeps its size.
		if (layoutParams != null) {
			int height = activity.titleLayout.getHeight();
			AppLogger.debug("height:" + height);
			layoutParams.height = height;
			activity.floatView.setLayoutParams(layoutParams);
		}
	}
}
