/*
 * Dialog button listener on the second SMS step that only cancels the dialog; the stored step
 * reference is not read.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class Step2CancelDialogListener implements DialogInterface.OnClickListener {

    final VerifySmsStep2 step;

    Step2CancelDialogListener(VerifySmsStep2 verifySmsStep2) {
        this.step = verifySmsStep2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
