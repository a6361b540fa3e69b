/*
 * Dialog button listener that returns from the add-card page to the bank card management page
 * through PageBackStack.navigateBackTo, then cancels the dialog that was clicked.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

import com.elveza.android.fund.util.PageBackStack;

class NavigateToCardManagementListener implements DialogInterface.OnClickListener {
    final FundAddCardRelevanceBankCardActivity activity;

    NavigateToCardManagementListener(FundAddCardRelevanceBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PageBackStack.navigateBackTo(activity, FundBankCardManagementActivity.class);
        dialog.cancel();
    }
}
