/*
 * Confirm button handler for the result dialog that closes it, stores the activity's card number
 * in a static field, and returns through the page stack to the bank card management page.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

import com.elveza.android.fund.activity.fundtrade.util.BankCardConstants;
import com.elveza.android.fund.util.PageBackStack;

class GoBankCardListener implements DialogInterface.OnClickListener {

    private final ResultDialogHandler resultHandler;

    GoBankCardListener(ResultDialogHandler resultDialogHandler) {
        resultHandler = resultDialogHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Set before navigating, so the value is already in place when that page is reached.
        BankCardConstants.SELECTED_CARD_NO = resultHandler.activity.bankCardNo;
        PageBackStack.navigateBackTo(resultHandler.activity, FundBankCardManagementActivity.class);
    }

}
