/*
 * Lets a touched child of the feedback screen scroll on its own: during a gesture the parent
 * scrollView is told not to intercept touches, and on lift interception is allowed again.
 */
package com.elveza.android.fund.activity;

import android.view.MotionEvent;
import android.view.View;

class FeedBackScrollTouchListener implements View.OnTouchListener {

    final FundFeedBack feedBack;

    FeedBackScrollTouchListener(FundFeedBack feedBack){
        this.feedBack = feedBack;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if( event.getAction()==MotionEvent.ACTION_UP )
            feedBack.scrollView.requestDisallowInterceptTouchEvent(false);
        else
            feedBack.scrollView.requestDisallowInterceptTouchEvent(true);
        // Returning false leaves the event to the view's own handling.
        return false;
    }

}
