/*
 * Click listener that sends the user from the apply-accepted page back to the trade main page
 * through PageBackStack.navigateBackTo.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class NavigateToTradeMainListener implements View.OnClickListener {
    final FundApplyAcceptedActivity activity;

    NavigateToTradeMainListener(FundApplyAcceptedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PageBackStack.navigateBackTo(activity, FundTradeMainActivity.class);
    }
}
