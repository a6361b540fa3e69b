/*
 * Click listener that reloads by calling the ranking trend activity's loadBaseInfo on every click,
 * whatever view was clicked.
 */
package com.elveza.android.fund.activity;

import android.view.View;

class RankingReloadClickListener implements View.OnClickListener {
    final FundDetailRankingTrendActivity activity;

    RankingReloadClickListener(FundDetailRankingTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadBaseInfo();
    }
}
