/*
 * Routes touches on the trend and rate chart views to the activity's gesture detector, and
 * consumes every touch on any view it is attached to.
 */
package com.elveza.android.fund.activity;

import android.view.MotionEvent;
import android.view.View;

import com.elveza.android.smb.R;

/**
 * 图表Touch事件
 */
class TrendTouchListener implements android.view.View.OnTouchListener {
    final FundDetailTrendActivity activity;

    TrendTouchListener(FundDetailTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.activity_fundtrend_muniteView || v.getId() == R.id.activity_fundrate_muniteView) {
            // While clickable is false the scroll view is kept from intercepting between down and
            // up, so chart drags do not scroll the page.
            if (event.getAction() == MotionEvent.ACTION_DOWN && !activity.clickable)
                activity.scrollView.requestDisallowInterceptTouchEvent(true);
            activity.gestureDetector.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP)
                activity.scrollView.requestDisallowInterceptTouchEvent(false);
        } else if (v.getId() == R.id.ljsyl_hintbar) {

        }
        return true;
    }
}
