/*
 * Handles range tab clicks on the ranking activity: the clicked button turns white and disabled
 * while every other turns black and enabled. The chart for the matching range code comes from
 * rangeCache when present, or is requested by period otherwise.
 */
package com.elveza.android.fund.activity;

import android.graphics.Color;
import android.view.View;

/**
 * 排行切换 按钮事件
 */
class RankingTabClickListener implements View.OnClickListener {
    final FundDetailRankingTrendActivity activity;

    RankingTabClickListener(FundDetailRankingTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < activity.rangeButtons.length; i++)
            if (v == activity.rangeButtons[i]) {
                activity.rangeButtons[i].setTextColor(Color.WHITE);
                activity.rangeButtons[i].setEnabled(false);
                if (activity.rangeCache.containsKey(activity.rangeCodes[i]))
                    activity.showRankChart(activity.rangeCache.get(activity.rangeCodes[i]));
                else {
                    // rangeIndex is recorded only on a cache miss, before loadRankByPeriod starts
                    // the request.
                    activity.rangeIndex = i;
                    activity.loadRankByPeriod(activity.rangeCodes[i]);
                }
            } else {
                activity.rangeButtons[i].setTextColor(Color.BLACK);
                activity.rangeButtons[i].setEnabled(true);
            }
    }
}
