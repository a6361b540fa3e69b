/*
 * Feeds touch events from the chart view into the activity's gestureDetector, and consumes events
 * from every view.
 */
package com.elveza.android.fund.activity;

import android.view.MotionEvent;
import android.view.View;

import com.elveza.android.smb.R;

class MinuteViewTouchListener implements View.OnTouchListener {
	final FundDetailTrendCurrencyActivity activity;

	MinuteViewTouchListener(FundDetailTrendCurrencyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.activity_fundtrend_muniteView) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			}
			activity.gestureDetector.onTouchEvent(event);
			if (event.getAction() == MotionEvent.ACTION_UP) {
			}
		} else if (v.getId() == R.id.ljsyl_hintbar) {

		}
		// Returning true for ACTION_DOWN keeps the later move and up events coming, so the
		// detector can see scrolls and tap-ups.
		return true;
	}
	
	
}
