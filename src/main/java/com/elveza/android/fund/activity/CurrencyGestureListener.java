/*
 * Turns taps and drags on the activity's chart into a selected data point or a summary view, for
 * whichever data type typeStates marks active. The first type reads minuteView.netRates and moves
 * the point with setCurrencyIndex; the other reads prices and uses setIndex. Each change sets
 * minuteView.mode and sends message 1004 through callbackHandler. The locked flag and
 * requestCount, the last raw x that picked a point, live on the activity and are shared with its
 * other listeners. onScroll moves the point only while locked is false, so a tap that unlocks must
 * come before dragging has any effect.
 */
package com.elveza.android.fund.activity;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.elveza.android.fund.ui.MinuteView;

class CurrencyGestureListener extends GestureDetector.SimpleOnGestureListener {
	/**
	 * The owning activity; every piece of state read or written here lives on it.
	 */
	final FundDetailTrendCurrencyActivity activity;

	CurrencyGestureListener(FundDetailTrendCurrencyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The active type's series must be non-null and non-empty; otherwise the tap only shows a
		// toast saying there is no data.
		if (activity.typeStates[0] && activity.minuteView.netRates != null && activity.minuteView.netRates.length > 0
				|| activity.typeStates[1] && activity.minuteView.prices != null && activity.minuteView.prices.length > 0) {
			// Only taps between the label column plus padding and the right padding select a
			// point; taps outside go to the else branch.
			if (e.getRawX() < activity.minuteView.getWidth() - activity.minuteView.padding
					&& e.getRawX() > activity.minuteView.labelWidth + activity.minuteView.padding) {
				if (activity.typeStates[0]) {
					// A second tap within 20 px of the previously picked x, while unlocked,
					// toggles back to the summary mode and locks, which also stops onScroll from
					// moving the point; getX is compared with a value stored from getRawX.
					if (!activity.locked && Math.abs(e.getX() - activity.requestCount) < 20) {
						activity.minuteView.mode = MinuteView.MODE_PRICE_DETAIL;
						activity.callbackHandler.sendEmptyMessage(1004);
						activity.locked = true;
					}
					else {
						// Any other tap unlocks and picks the point under the finger, e.g. rawX
						// 200, labelWidth 40, padding 10, 50 rates and getMinWidth 480 give 150 *
						// 50 / 420 ≈ 17.86, truncated to index 17.
						activity.locked = false;
						// map the tapped x position to an index in the data series
						activity.minuteView.setCurrencyIndex((int)((e.getRawX() - activity.minuteView.labelWidth - activity.minuteView.padding)
							* (activity.minuteView.netRates.length) / (activity.minuteView.getMinWidth() - activity.minuteView.labelWidth - 2 * activity.minuteView.padding)));
						activity.minuteView.mode = MinuteView.MODE_PRICE_DETAIL_INDEX;
						activity.callbackHandler.sendEmptyMessage(1004);
						// Remembering this x lets the next tap near the same spot be recognised as
						// the toggle-back tap.
						activity.requestCount = (int)e.getRawX();
					}
				}
				else if (!activity.locked && Math.abs(e.getX() - activity.requestCount) < 20) {
					activity.minuteView.mode = MinuteView.MODE_PRICE_RATE;
					activity.callbackHandler.sendEmptyMessage(1004);
					activity.locked = true;
				}
				else {
					activity.locked = false;
					activity.minuteView.setIndex((int)((e.getRawX()
						- activity.minuteView.labelWidth - activity.minuteView.padding)
						* (activity.minuteView.prices.length) / (activity.minuteView.getMinWidth() - activity.minuteView.labelWidth - 2 * activity.minuteView.padding)));
					activity.minuteView.mode = MinuteView.MODE_PRICE_RATE_VOLUME;
					activity.callbackHandler.sendEmptyMessage(1004);
					activity.requestCount = (int)e.getRawX();
				}
			}
			else {
				// A tap outside the plot span locks and returns the chart to the active type's
				// summary mode.
				activity.locked = true;
				if (activity.typeStates[0]) {
					activity.minuteView.mode = MinuteView.MODE_PRICE_DETAIL;
					activity.callbackHandler.sendEmptyMessage(1004);
				}
				else {
					activity.minuteView.mode = MinuteView.MODE_PRICE_RATE;
					activity.callbackHandler.sendEmptyMessage(1004);
				}
			}
		}
		else {
			Toast.makeText(activity, "无数据", Toast.LENGTH_SHORT).show(); // 无数据
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// While locked, returning false lets drags pass without moving the point.
		if (activity.locked) {
			return false;
		}
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int y = (int)e2.getY();
		if ((activity.typeStates[0] && activity.minuteView.netRates != null) || (activity.typeStates[1] && activity.minuteView.prices != null)) {
			// A drag counts only above minHeight and inside the same horizontal span as taps; the
			// index uses the same x-to-index scaling as onSingleTapUp.
			if (y < activity.minuteView.minHeight
				&& e2.getRawX() > activity.minuteView.labelWidth + activity.minuteView.padding
				&& e2.getRawX() < activity.minuteView.getWidth() - activity.minuteView.padding) {
				if (activity.typeStates[0]) {
					if (activity.minuteView.netRates != null) {
						activity.minuteView.setCurrencyIndex((int)((e2.getRawX() - activity.minuteView.labelWidth - activity.minuteView.padding)
							* (activity.minuteView.netRates.length) / (activity.minuteView.getMinWidth() - activity.minuteView.labelWidth - 2 * activity.minuteView.padding)));
						activity.minuteView.mode = MinuteView.MODE_PRICE_DETAIL_INDEX;
						activity.callbackHandler.sendEmptyMessage(1004);

					}
				}
				else {
					if (activity.minuteView.prices != null) {
						activity.minuteView.setIndex((int)((e2.getRawX()
							- activity.minuteView.labelWidth - activity.minuteView.padding)
							* (activity.minuteView.prices.length) / (activity.minuteView.getMinWidth() - activity.minuteView.labelWidth - 2 * activity.minuteView.padding)));
						activity.minuteView.mode = MinuteView.MODE_PRICE_RATE_VOLUME;
						activity.callbackHandler.sendEmptyMessage(1004);
					}
				}

				// Storing the x keeps the toggle check in onSingleTapUp relative to where the drag
				// ended.
				activity.requestCount = (int)e2.getRawX();
			}
		}

		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
