/*
 * Turns taps and drags on the chart of FundDetailNetWorthEstimateActivity into a selected data
 * point. A tap inside the plotted width selects the point under the finger and clears canScroll. A
 * tap near the stored pageIndex, or outside the plotted width, clears the selection with index -1.
 * While canScroll is false, drags move the selection. Each change sets the index on paintView and
 * posts message 1005 to the activity's handler.
 */
package com.elveza.android.fund.activity;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

class FundDetailGestureListener extends
		GestureDetector.SimpleOnGestureListener {
	final FundDetailNetWorthEstimateActivity activity;
  FundDetailGestureListener(FundDetailNetWorthEstimateActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    DisplayMetrics dm = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    if (activity.paintView.dataList != null
        && activity.paintView.dataList.size() > 0) {
      // a second tap close to the last selected point clears the selection
      if (!activity.canScroll && Math.abs(e.getX() - activity.pageIndex) < 20.0F) {
        // Clearing the selection sets canScroll back to true, so onScroll returns false for drags
        // until another point is tapped.
        activity.canScroll = true;
        activity.paintView.setIndex(-1);
        activity.handler.sendEmptyMessage(1005);
      } else {
        if (e.getRawX() > activity.paintView.getMarginLeft() && (e.getRawX() < (activity.paintView.timeOffset + activity.paintView.getMarginLeft()))) {
          activity.canScroll = false;
          // The raw x offset is scaled to a list index. With marginLeft 40, timeOffset 400 and 240
          // points, a tap at raw x 240 gives (240 - 40) * 240 / 400 = 120.
          activity.paintView.setIndex((int) ((e.getRawX() - activity.paintView.getMarginLeft()) * activity.paintView.dataList.size() / activity.paintView.timeOffset));
          activity.handler.sendEmptyMessage(1005);
          // The raw x of the selection is kept so the next tap can be compared with it.
          activity.pageIndex = (int) e.getRawX();
        } else {
          activity.canScroll = true;
          activity.paintView.setIndex(-1);
          activity.handler.sendEmptyMessage(1005);
        }
      }
    } else {
      // With a null or empty data list, a tap only shows a short toast.
      Toast.makeText(activity, "无数据", Toast.LENGTH_SHORT).show();
    }
    return true;
  }
  @Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		if (activity.canScroll) {
			return false;
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			if (activity.paintView.dataList != null && activity.paintView.dataList.size() > 0) {
				// getY is relative to the view, while the horizontal bounds use raw screen x, so
				// drags below the chart height are ignored.
				if ((int) e2.getY() < activity.paintView.getViewHeight()) {
					if ((e2.getRawX() > activity.paintView.getMarginLeft())
							&& (e2.getRawX() < (activity.paintView.timeOffset + activity.paintView
									.getMarginLeft()))) {
						activity.paintView.setIndex((int) ((e2.getRawX() - activity.paintView.getMarginLeft()) * activity.paintView.dataList.size() / activity.paintView.timeOffset));
						activity.handler
								.sendEmptyMessage(1005);
						activity.pageIndex = (int) e2.getRawX();
					}
				}
			}

			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}
}
