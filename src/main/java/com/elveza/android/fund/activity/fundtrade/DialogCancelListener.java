/*
 * Dialog button listener that closes the verify activity's dialog on click.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final FundOpenAccountRelevanceBankCardVerifyActivity activity;

    DialogCancelListener(FundOpenAccountRelevanceBankCardVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This acts on the activity's dialog field, not the dialog parameter, so that field must
        // hold the open dialog.
        activity.dialog.cancel();
    }
}
