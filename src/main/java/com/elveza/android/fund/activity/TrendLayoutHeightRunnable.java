/*
 * Runnable that copies the title layout's measured position into the trend activity: its top
 * becomes the scroll view's show height and its height becomes the float view's layout height.
 */
package com.elveza.android.fund.activity;

import android.widget.RelativeLayout;

import com.elveza.android.fund.util.AppLogger;

class TrendLayoutHeightRunnable implements Runnable {
    final FundDetailTrendActivity activity;

    TrendLayoutHeightRunnable(FundDetailTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int showHeight = activity.titleLayout.getTop();
        AppLogger.debug("showHeight:" + showHeight);

        activity.scrollView.setShowHeight(showHeight);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.floatView
                .getLayoutParams();
        // The float view is resized only when it already has RelativeLayout params; heights read
        // before layout come back as 0.
        if (params != null) {
            int height = activity.titleLayout.getHeight();
            AppLogger.debug("height:" + height);
            params.height = height;
            activity.floatView.setLayoutParams(params);
        }
    }
}
