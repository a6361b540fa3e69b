/*
 * Click listener that calls the trend activity's loadBaseInfo on every click, whichever view was
 * clicked.
 */
package com.elveza.android.fund.activity;

import android.view.View;

class TrendReloadClickListener implements View.OnClickListener {
    final FundDetailTrendActivity activity;

    TrendReloadClickListener(FundDetailTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadBaseInfo();
    }
}
