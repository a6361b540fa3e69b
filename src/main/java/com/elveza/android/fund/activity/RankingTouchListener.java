/*
 * Routes touches on the ranking chart view to the activity's gesture detector, and consumes every
 * touch on any view it is attached to.
 */
package com.elveza.android.fund.activity;

import android.view.MotionEvent;
import android.view.View;

import com.elveza.android.smb.R;

/**
 * 图表Touch事件
 */
class RankingTouchListener implements android.view.View.OnTouchListener {
    final FundDetailRankingTrendActivity activity;

    RankingTouchListener(FundDetailRankingTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.activity_auto_fundtrend_muniteView) {
            // With a point selected (interceptTouch false), the scroll view stops intercepting
            // from down until up, so drags move the selection rather than the page.
            if (event.getAction() == MotionEvent.ACTION_DOWN && !activity.interceptTouch)
                activity.scrollView.requestDisallowInterceptTouchEvent(true);
            activity.gestureDetector.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP)
                activity.scrollView.requestDisallowInterceptTouchEvent(false);
        } else if (v.getId() == R.id.activity_auto_fundtrend_textview) {

        }
        return true;
    }
}
