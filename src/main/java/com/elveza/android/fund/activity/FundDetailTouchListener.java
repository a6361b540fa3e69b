/*
 * Passes every touch event on the minute chart view to the activity's gestureDetector, which
 * drives FundDetailGestureListener. It returns true for every view, so touches on the price bar
 * are consumed as well and reach no other handler.
 */
package com.elveza.android.fund.activity;

import android.view.MotionEvent;
import android.view.View;

import com.elveza.android.smb.R;

class FundDetailTouchListener implements View.OnTouchListener {
	final FundDetailNetWorthEstimateActivity activity;
  FundDetailTouchListener(FundDetailNetWorthEstimateActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (view.getId() == R.id.activity_auto_netWorthestimate_muniteView) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {}
      // 传递参数
      activity.gestureDetector.onTouchEvent(event);
      if (event.getAction() == MotionEvent.ACTION_UP) {}
    } else if (view.getId() == R.id.activity_auto_netWorthestimate_pricebar) {
    }
    return true;
  }
}
