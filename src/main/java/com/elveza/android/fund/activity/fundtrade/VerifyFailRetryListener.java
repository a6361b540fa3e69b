/*
 * Retry listener for the verification failure dialog. It cancels the dialog, moves the activity's
 * openAccountBankInfo to its next pay channel when more than one exists, then restarts
 * verification with startVerify.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class VerifyFailRetryListener implements DialogInterface.OnClickListener {
    final VerifyFailHandler handler;

    VerifyFailRetryListener(VerifyFailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        // Switching before startVerify means the retry runs on a different channel from the one
        // just tried.
        if (this.handler.activity.openAccountBankInfo.hasMultiplePayChannels()) {
            this.handler.activity.openAccountBankInfo.switchToNextPayChannel();
        }
        this.handler.activity.startVerify();
    }
}
