/*
 * Leaves the historical-deduction screen on any click by passing the activity to
 * PageBackStack.goBack.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class HistoryHelpClickListener implements View.OnClickListener {

    final FundThrowHistoricalDeductionActivity activity;

    HistoryHelpClickListener(FundThrowHistoricalDeductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PageBackStack.goBack(activity);
    }
}
