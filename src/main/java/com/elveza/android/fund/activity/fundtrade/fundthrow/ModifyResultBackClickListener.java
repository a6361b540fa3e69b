/*
 * Back-button listener on the modify result screen. A click passes the activity and
 * FundThrowHomeActivity to PageBackStack.navigateBackTo, returning to the home activity's page.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class ModifyResultBackClickListener implements View.OnClickListener {
    final FundThrowModifyResultActivity activity;

    ModifyResultBackClickListener(FundThrowModifyResultActivity fundThrowModifyResultActivity) {
        this.activity = fundThrowModifyResultActivity;
    }

    @Override
    public void onClick(View view) {
        PageBackStack.navigateBackTo(this.activity, FundThrowHomeActivity.class);
    }
}
