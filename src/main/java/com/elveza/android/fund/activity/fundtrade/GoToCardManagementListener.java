/*
 * Dialog button listener that returns to the bank card management screen and then closes the
 * dialog.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

import com.elveza.android.fund.util.PageBackStack;

class GoToCardManagementListener implements DialogInterface.OnClickListener {

    final FundAddCardRelevanceBankCardActivity activity;

    GoToCardManagementListener(FundAddCardRelevanceBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This navigates through PageBackStack to an existing FundBankCardManagementActivity
        // instead of starting a new one.
        PageBackStack.navigateBackTo(activity, FundBankCardManagementActivity.class);
        dialog.cancel();
    }
}
