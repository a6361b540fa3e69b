/*
 * Confirm listener for the send-SMS dialog that closes the dialog, shows a progress message on the
 * add-card activity, then asks it to send the SMS code.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class SendSmsSubmitListener implements DialogInterface.OnClickListener {
    final SendSmsDialogHandler handler;

    SendSmsSubmitListener(SendSmsDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.handler.activity.showProgress("发送手机验证...");
        this.handler.activity.sendSmsCode();
    }
}
