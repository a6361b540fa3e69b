/*
 * Returns from the suspend result screen to the fund-throw home screen by calling
 * PageBackStack.navigateBackTo with FundThrowHomeActivity as the target.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class SuspendResultHomeListener implements View.OnClickListener {

    final FundThrowSuspendResultActivity activity;

    SuspendResultHomeListener(FundThrowSuspendResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PageBackStack.navigateBackTo(activity, FundThrowHomeActivity.class);
    }
}
