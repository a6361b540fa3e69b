/*
 * Dialog button listener that only cancels the dialog; the stored BankCardHandler reference is
 * never read by the click.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class CancelDialogListener6 implements DialogInterface.OnClickListener {
    final BankCardHandler owner;

    CancelDialogListener6(BankCardHandler bankCardHandler) {
        this.owner = bankCardHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
