/*
 * Positive-button listener for the error dialog built by SmsStep1MessageHandler; the click only
 * cancels the dialog, and the stored handler reference is not read.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class MessageDialogCancelListener implements DialogInterface.OnClickListener {
    final SmsStep1MessageHandler handler;

    MessageDialogCancelListener(SmsStep1MessageHandler smsStep1MessageHandler) {
        this.handler = smsStep1MessageHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
