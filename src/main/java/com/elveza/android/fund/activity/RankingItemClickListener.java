/*
 * Forwards list item clicks to the parent group's screen-change handler as a screen index,
 * ignoring clicks without a view or fund.
 */
package com.elveza.android.fund.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.util.FundTypeConstants;

/**
 * 列表点击事件
 */
class RankingItemClickListener implements AdapterView.OnItemClickListener {
    final FundDetailRankingTrendActivity activity;

    RankingItemClickListener(FundDetailRankingTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (view == null || activity.fund == null) return;
        int index = position;
        // For closed, currency and finance funds, positions above 1 shift down by one, e.g.
        // position 3 sends 2, while positions 0 and 1 pass unchanged.
        if ((activity.fund.getTag().equals(FundTypeConstants.closedTypeName) || activity.fund.getTag().equals(FundTypeConstants.currencyTypeName) || activity.fund.getTag().equals(FundTypeConstants.financeTypeName)) && index > 1)
            index -= 1;

        activity.parentGroup.screenChangeHandler.sendEmptyMessage(index);

    }
}
