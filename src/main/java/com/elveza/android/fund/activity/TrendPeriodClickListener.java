/*
 * Handles chart period button clicks: a clicked button that is not yet checked becomes checked,
 * white and disabled and its period is loaded, a click on the checked button changes nothing, and
 * every other button is unchecked, black and enabled.
 */
package com.elveza.android.fund.activity;

import android.graphics.Color;
import android.view.View;

/**
 * 图表时间切换 按钮事件
 */
class TrendPeriodClickListener implements View.OnClickListener {
    final FundDetailTrendActivity activity;

    TrendPeriodClickListener(FundDetailTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fund == null) return;
        // clickable is set true on each click with a fund; TrendTouchListener reads it to let the
        // scroll view keep intercepting drags.
        activity.clickable = true;
        for (int i = 0; i < activity.periodButtons.length; i++)
            if (activity.periodButtons[i].equals(v) && !activity.periodChecked[i]) {
                activity.periodChecked[i] = true;
                // The index goes to minHeightValue while the first chart type is checked,
                // otherwise to minWidthValue.
                if (activity.typeChecked[0])
                    activity.minHeightValue = i;
                else
                    activity.minWidthValue = i;

                activity.periodButtons[i].setTextColor(Color.WHITE);
                activity.periodButtons[i].setEnabled(false);
                activity.selectedIndex = i;
                activity.loadPeriodByIndex(i);
            } else if (activity.periodButtons[i].equals(v) && activity.periodChecked[i]) {
            } else {
                activity.periodChecked[i] = false;
                activity.periodButtons[i].setTextColor(Color.BLACK);
                activity.periodButtons[i].setEnabled(true);
            }
    }
}
