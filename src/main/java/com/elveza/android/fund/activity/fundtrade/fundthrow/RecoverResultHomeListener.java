/*
 * Returns from the recover result screen to the fund-throw home screen by calling
 * PageBackStack.navigateBackTo with FundThrowHomeActivity as the target.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class RecoverResultHomeListener implements View.OnClickListener {

    final FundThrowRecoverResultActivity activity;

    RecoverResultHomeListener(FundThrowRecoverResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PageBackStack.navigateBackTo(activity, FundThrowHomeActivity.class);
    }
}
