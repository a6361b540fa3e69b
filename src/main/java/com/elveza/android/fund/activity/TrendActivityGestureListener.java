/*
 * Lets taps and drags pick a point on trendView when typeChecked[0] is set, or on rateView when
 * typeChecked[1] is set, and toggle back to a summary mode, sending message 1004 through
 * activity.handler after each mode change. The activity's clickable flag acts as a lock: true
 * means the summary mode is shown and onScroll ignores drags, false means a point is selected.
 * pageIndex holds the last raw x used. For rateView each change also sends message 1006 whose
 * Bundle holds, under "rateData", the three values of the chosen rateSeries row as strings.
 */
package com.elveza.android.fund.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.elveza.android.fund.ui.MinuteView;
import com.elveza.android.fund.util.AppLogger;

class TrendActivityGestureListener extends GestureDetector.SimpleOnGestureListener {
	final FundDetailTrendActivity activity;

	TrendActivityGestureListener(FundDetailTrendActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// trendView is checked first, so if both typeChecked entries were set only the price chart
		// would respond.
		if (activity.typeChecked[0] && activity.trendView.prices != null) {
			AppLogger.warn("mNavButtonsPressed[0]>>>>>", "内1>>>>>>");
			if (e.getRawX() < activity.trendView.getWidth() - activity.trendView.padding
					&& e.getRawX() > activity.trendView.labelWidth + activity.trendView.padding) {
				// A tap within 20 px of the last picked x while a point is selected returns to
				// MODE_PRICE_RATE and sets clickable, which blocks drags; getX is compared with a
				// value stored from getRawX.
				if (!activity.clickable && Math.abs(e.getX() - activity.pageIndex) < 20) {
					activity.trendView.mode = MinuteView.MODE_PRICE_RATE;
					activity.handler.sendEmptyMessage(1004);
					activity.clickable = true;
				}
				else {
					activity.clickable = false;
					// map the tapped x position to an index in the data series
					activity.trendView.setIndex((int)((e.getRawX() - activity.trendView.labelWidth - activity.trendView.padding)
						* (activity.trendView.prices.length) / (activity.trendView.getMinWidth() - activity.trendView.labelWidth - 2 * activity.trendView.padding)));
					activity.trendView.mode = MinuteView.MODE_PRICE_RATE_VOLUME;
					activity.handler.sendEmptyMessage(1004);
					activity.pageIndex = (int)e.getRawX();
				}
			}
			else {
				// A tap outside the plot span sets clickable and shows the summary mode.
				activity.clickable = true;
				activity.trendView.mode = MinuteView.MODE_PRICE_RATE;
				activity.handler.sendEmptyMessage(1004);
			}
		}
		else if (activity.typeChecked[1] && activity.rateView.rateSeries != null) {
			AppLogger.warn("mNavButtonsPressed[1]>>>>>", "内1>>>>>>");
			if (e.getRawX() < activity.rateView.getWidth() - activity.rateView.padding
					&& e.getRawX() > activity.rateView.labelWidth + activity.rateView.padding) {
				if (!activity.clickable && Math.abs(e.getX() - activity.pageIndex) < 20) {
					activity.rateView.mode = MinuteView.MODE_NET_VALUE_RATE;
					activity.handler.sendEmptyMessage(1004);
					activity.clickable = true;
					// In summary mode the bundle reports the last row of rateSeries.
					String[] dataStrings = new String[] { String.valueOf(activity.rateView.rateSeries[activity.rateView.rateSeries.length - 1][0]),
							String.valueOf(activity.rateView.rateSeries[activity.rateView.rateSeries.length - 1][1]),
							String.valueOf(activity.rateView.rateSeries[activity.rateView.rateSeries.length - 1][2]) };
					Message msg = new Message();
					msg.what = 1006;
					Bundle bundle = new Bundle();
					bundle.putStringArray("rateData", dataStrings);
					msg.setData(bundle);
					activity.handler.sendMessage(msg);
				}
				else {
					activity.clickable = false;
					// Example: rawX 500, labelWidth 40, padding 10, getMinWidth 480 and 30 rows
					// give 450 * 30 / 420 ≈ 32.1, truncated to 32, which the next check clamps to
					// 29.
					activity.rateView.setRateIndex((int)((e.getRawX() - activity.rateView.labelWidth - activity.rateView.padding) * (activity.rateView.rateSeries.length) / (activity.rateView
						.getMinWidth() - activity.rateView.labelWidth - 2 * activity.rateView.padding)));
					// When getWidth exceeds the span used for scaling, a tap can yield an index at
					// or past the row count, so the index is clamped to the last row before
					// rateSeries is read.
					if (activity.rateView.getRateIndex() > activity.rateView.rateSeries.length - 1) {
						activity.rateView.setRateIndex(activity.rateView.rateSeries.length - 1);
					}
					activity.rateView.mode = MinuteView.MODE_NET_VALUE_RATE_INDEX;
					activity.handler.sendEmptyMessage(1004);
					String[] dataStrings = new String[] { String.valueOf(activity.rateView.rateSeries[activity.rateView.getRateIndex()][0]),
							String.valueOf(activity.rateView.rateSeries[activity.rateView.getRateIndex()][1]),
							String.valueOf(activity.rateView.rateSeries[activity.rateView.getRateIndex()][2]) };
					Message msg = new Message();
					msg.what = 1006;
					Bundle bundle = new Bundle();
					bundle.putStringArray("rateData", dataStrings);
					msg.setData(bundle);
					activity.handler.sendMessage(msg);
					activity.pageIndex = (int)e.getRawX();
				}
			}
			else {
				activity.clickable = true;
				activity.rateView.mode = MinuteView.MODE_NET_VALUE_RATE;
				activity.handler.sendEmptyMessage(1004);
				String[] dataStrings = new String[] { String.valueOf(activity.rateView.rateSeries[activity.rateView.rateSeries.length - 1][0]),
						String.valueOf(activity.rateView.rateSeries[activity.rateView.rateSeries.length - 1][1]),
						String.valueOf(activity.rateView.rateSeries[activity.rateView.rateSeries.length - 1][2]) };
				Message msg = new Message();
				msg.what = 1006;
				Bundle bundle = new Bundle();
				bundle.putStringArray("rateData", dataStrings);
				msg.setData(bundle);
				activity.handler.sendMessage(msg);
			}
		}
		else {
			Toast.makeText(activity, "无数据", Toast.LENGTH_SHORT).show(); // 无数据
		}

		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// While clickable is true, drags are refused by returning false.
		if (activity.clickable) {
			return false;
		}
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int y = (int)e2.getY();
		if (activity.typeChecked[0] && activity.trendView.prices != null || activity.typeChecked[1] && activity.rateView.rateSeries != null) {
			if (activity.typeChecked[0]) {
				// A drag counts only above minHeight and inside the labelled horizontal span.
				if (y < activity.trendView.minHeight
					&& (e2.getRawX() > activity.trendView.labelWidth + activity.trendView.padding)
					&& (e2.getRawX() < activity.trendView.getWidth() - activity.trendView.padding) && activity.trendView.prices != null) {

					activity.trendView.setIndex((int)((e2.getRawX() - activity.trendView.labelWidth - activity.trendView.padding)
						* (activity.trendView.prices.length) / (activity.trendView.getMinWidth() - activity.trendView.labelWidth - 2 * activity.trendView.padding)));
					activity.trendView.mode = MinuteView.MODE_PRICE_RATE_VOLUME;
					activity.handler.sendEmptyMessage(1004);
				}
			}
			else {
				if (y < activity.rateView.minHeight
					&& (e2.getRawX() > activity.rateView.labelWidth + activity.rateView.padding)
					&& (e2.getRawX() < activity.rateView.getWidth() - activity.rateView.padding) && activity.rateView.rateSeries != null) {

					activity.rateView.setRateIndex((int)((e2.getRawX() - activity.rateView.labelWidth - activity.rateView.padding)
						* (activity.rateView.rateSeries.length) / (activity.rateView.getMinWidth() - activity.rateView.labelWidth - 2 * activity.rateView.padding)));
					activity.rateView.mode = MinuteView.MODE_NET_VALUE_RATE_INDEX;
					activity.handler.sendEmptyMessage(1004);
					// Here the clamp runs after message 1004 is sent, but before the row is read
					// for the 1006 bundle.
					if (activity.rateView.getRateIndex() > activity.rateView.rateSeries.length - 1) {
						activity.rateView.setRateIndex(activity.rateView.rateSeries.length - 1);
					}
					String[] dataStrings = new String[] { String.valueOf(activity.rateView.rateSeries[activity.rateView.getRateIndex()][0]),
							String.valueOf(activity.rateView.rateSeries[activity.rateView.getRateIndex()][1]),
							String.valueOf(activity.rateView.rateSeries[activity.rateView.getRateIndex()][2]) };
					Message msg = new Message();
					msg.what = 1006;
					Bundle bundle = new Bundle();
					bundle.putStringArray("rateData", dataStrings);
					msg.setData(bundle);
					activity.handler.sendMessage(msg);
				}
			}
		}
		// pageIndex is updated on every unblocked drag, even outside the plot span, so a later tap
		// is compared with where the drag ended.
		activity.pageIndex = (int)e2.getRawX();
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
