/*
 * Cancel-button listener for the send-SMS confirmation dialog; it only cancels the dialog, and the
 * handler reference is not read.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class SendSmsCancelListener implements DialogInterface.OnClickListener {
    final SendSmsDialogHandler handler;

    SendSmsCancelListener(SendSmsDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
