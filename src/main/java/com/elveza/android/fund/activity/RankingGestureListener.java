/*
 * Gesture callbacks that turn taps and drags on the ranking chart into a selected data index. A
 * tap toggles selection: with interceptTouch false it clears the index and sets interceptTouch;
 * otherwise a tap inside the horizontal margins picks a point and clears interceptTouch, so later
 * scrolls move the selection. Every index change is painted by sending message 0 to loadHandler,
 * and selectedIndex keeps the raw touch x rather than the data index.
 */
package com.elveza.android.fund.activity;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

/**
 * 图表手势事件
 */
class RankingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final FundDetailRankingTrendActivity activity;

    RankingGestureListener(FundDetailRankingTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        DisplayMetrics m = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(m);
        if (activity.paintView.values != null) {
            if (!activity.interceptTouch) {
                activity.paintView.setIndex(-1);
                activity.loadHandler.sendEmptyMessage(0);
                activity.interceptTouch = true;
            } else {
                if (e.getRawX() < activity.paintView.getViewWidth() - activity.paintView.getMarginLeft() &&
                        e.getRawX() > activity.paintView.getMarginLeft()) {
                    // A blank text view, as RankingDataHandler leaves it after a no-data result,
                    // blocks selection while the tap is still consumed.
                    if (activity.textView.getText().toString().trim().equals(""))
                        return true;
                    activity.interceptTouch = false;
                    // Maps raw x across the plot width to an index: with width 500, margin 50 and
                    // 100 values, x 275 gives 225 * 100 / 400 = 56.25, truncated to 56.
                    activity.paintView.setIndex((int) ((e.getRawX() - activity.paintView.getMarginLeft()) * activity.paintView.values.length / (activity.paintView.getViewWidth() - 2 * activity.paintView.getMarginLeft())));
                    activity.loadHandler.sendEmptyMessage(0);
                    activity.selectedIndex = (int) e.getRawX();
                } else {
                    // A tap on either margin clears the selection and sets interceptTouch, so
                    // scrolling no longer moves an index.
                    activity.paintView.setIndex(-1);
                    activity.loadHandler.sendEmptyMessage(0);
                    activity.interceptTouch = true;
                }
            }
        } else {
            Toast.makeText(activity, "无数据", Toast.LENGTH_SHORT)
                    .show();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        // Scrolling moves the selection only while interceptTouch is false, that is after a tap
        // picked a point; otherwise false is returned.
        boolean s = false;
        if (!activity.interceptTouch) {
            DisplayMetrics m = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(m);
            // e2.getY() is compared with the view height, so drags that run below the chart leave
            // the index unchanged.
            if (activity.paintView.values != null && (int) e2.getY() < activity.paintView.getViewHeight() &&
                    e2.getRawX() < activity.paintView.getViewWidth() - activity.paintView.getMarginLeft() &&
                    e2.getRawX() > activity.paintView.getMarginLeft() && activity.paintView.values != null) {
                activity.paintView.setIndex((int) ((e2.getRawX() - activity.paintView.getMarginLeft()) * activity.paintView.values.length / (activity.paintView.getViewWidth() - 2 * activity.paintView.getMarginLeft())));
                activity.loadHandler.sendEmptyMessage(0);
                activity.selectedIndex = (int) e2.getRawX();
            }
            s = super.onScroll(e1, e2, distanceX, distanceY);
        }
        return s;
    }
}
