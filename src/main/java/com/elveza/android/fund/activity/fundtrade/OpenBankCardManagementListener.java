/*
 * Dialog listener on the second SMS step that cancels the dialog, copies the step's bankCardNo
 * into the static BankCardConstants.SELECTED_CARD_NO, and navigates back to the bank card
 * management screen.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

import com.elveza.android.fund.activity.fundtrade.util.BankCardConstants;

class OpenBankCardManagementListener implements DialogInterface.OnClickListener {
    final VerifySmsStep2 step;

    OpenBankCardManagementListener(VerifySmsStep2 verifySmsStep2) {
        this.step = verifySmsStep2;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        // Written before navigating, so the value is already in place by the time the management
        // screen is reached.
        BankCardConstants.SELECTED_CARD_NO = this.step.bankCardNo;

        com.elveza.android.fund.util.PageBackStack.navigateBackTo(this.step, FundBankCardManagementActivity.class);
    }
}
