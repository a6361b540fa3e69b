/*
 * Switches the trend activity between chart types. Clicking an unchecked type button sets the hint
 * bar state and nav bar background for its index, shows the trend view for index 0 or the rate
 * view for any other index, and sizes the shown view's minimum height from the screen height. It
 * then clicks the first period button and loads the period at selectedIndex.
 */
package com.elveza.android.fund.activity;

import android.util.TypedValue;
import android.view.View;

import com.elveza.android.smb.R;

/**
 * 图表切换 按钮事件
 */
class TrendTabClickListener implements View.OnClickListener {
    final FundDetailTrendActivity activity;

    TrendTabClickListener(FundDetailTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fund == null) return;
        // Each click with a fund sets clickable and sends 1002 to the activity handler before the
        // loop, even when the clicked type is already checked.
        activity.clickable = true;
        activity.handler.sendEmptyMessage(1002);
        for (int i = 0; i < activity.typeButtons.length; i++)
            if (activity.typeButtons[i].equals(v) && !activity.typeChecked[i]) {
                activity.hintBarState = (byte) i;
                activity.setHintBarVisible(activity.hintBarState);
                activity.typeChecked[i] = true;
                activity.navBar.setBackgroundResource(activity.typeIcons[i]);
                if (i == 0) {
                    // 8 is View.GONE and 0 is View.VISIBLE, so only the trend view stays shown for
                    // index 0.
                    activity.rateView.setVisibility(8);
                    activity.trendView.setVisibility(0);

                    // Reserved space starts at 23dp converted to pixels for the display density,
                    // e.g. 69 px at density 3.0, then adds the bar, margin and list item
                    // dimensions plus 8.
                    int minuteHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, activity.getResources().getDisplayMetrics());

                    minuteHeight += activity.getResources().getDimensionPixelSize(R.dimen.titlebar_height) +
                            activity.getResources().getDimensionPixelSize(R.dimen.pricebar_height) +
                            activity.getResources().getDimensionPixelSize(R.dimen.fund_paintview_margin_top) +
                            activity.getResources().getDimensionPixelSize(R.dimen.bottominfo_height) +
                            activity.getResources().getDimensionPixelSize(R.dimen.bottommenu_height) +
                            activity.getResources().getDimensionPixelSize(R.dimen.navbar_height) * 2 +
                            activity.getResources().getDimensionPixelSize(R.dimen.trend_list_item_height) + 8;
                    // The chart gets two thirds of the screen height left after reserved space,
                    // e.g. screen 1920 minus 600 reserved gives 1320, then 880.
                    activity.minuteHeight = activity.getScreenHeight() - minuteHeight;
                    activity.minuteHeight = activity.minuteHeight * 2 / 3;
                    activity.trendView.minHeight = activity.minuteHeight;

                    // performClick runs the first period button's click listener;
                    // loadPeriodByIndex then loads the period at whatever selectedIndex holds
                    // afterward.
                    activity.periodButtons[0].performClick();
                    activity.loadPeriodByIndex(activity.selectedIndex);

                } else {
                    activity.rateView.setVisibility(0);
                    activity.trendView.setVisibility(8);

                    int rateHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, activity.getResources().getDisplayMetrics());

                    // The rate chart also reserves ratebar height, so with equal dimensions its
                    // minimum height comes out smaller than the trend chart's.
                    rateHeight += activity.getResources().getDimensionPixelSize(R.dimen.titlebar_height) +
                            activity.getResources().getDimensionPixelSize(R.dimen.pricebar_height) +
                            activity.getResources().getDimensionPixelSize(R.dimen.bottominfo_height) +
                            activity.getResources().getDimensionPixelSize(R.dimen.fund_paintview_margin_top) +
                            activity.getResources().getDimensionPixelSize(R.dimen.ratebar_height) +
                            activity.getResources().getDimensionPixelSize(R.dimen.bottommenu_height) +
                            activity.getResources().getDimensionPixelSize(R.dimen.trend_list_item_height) +
                            activity.getResources().getDimensionPixelSize(R.dimen.navbar_height) * 2 + 8;
                    activity.minuteHeight = activity.getScreenHeight() - rateHeight;
                    activity.minuteHeight = activity.minuteHeight * 2 / 3;
                    activity.rateView.minHeight = activity.minuteHeight;

                    activity.periodButtons[0].performClick();
                    activity.loadPeriodByIndex(activity.selectedIndex);
                }
            } else if (activity.typeButtons[i].equals(v) && activity.typeChecked[i]) {
            } else
                activity.typeChecked[i] = false;
    }
}
