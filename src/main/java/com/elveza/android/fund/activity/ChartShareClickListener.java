/*
 * Click listener that, on any click, steps the activity's parent group back one page through
 * PageBackStack; the activity is held only to reach that group.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class ChartShareClickListener implements View.OnClickListener {
    final FundDetailRankingTrendActivity activity;

    ChartShareClickListener(FundDetailRankingTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PageBackStack.goBack(activity.parentGroup);
    }
}
