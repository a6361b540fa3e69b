/*
 * Touch handler that calls the feedback screen's onImageClick once per gesture, when the finger
 * lifts.
 */
package com.elveza.android.fund.activity;

import android.view.MotionEvent;
import android.view.View;

class FeedBackCollapseTouchListener implements View.OnTouchListener {

    final FundFeedBack feedBack;

    FeedBackCollapseTouchListener(FundFeedBack feedBack){
        this.feedBack = feedBack;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            feedBack.onImageClick();
        }
        // Returning true consumes every event of the touch, including the down, so the view keeps
        // getting the stream up to ACTION_UP.
        return true;
    }

}
