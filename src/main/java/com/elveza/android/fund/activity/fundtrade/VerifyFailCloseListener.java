/*
 * Close-button listener for the card verification failure dialog that cancels the dialog and then
 * closes the add-card page through closePage.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class VerifyFailCloseListener implements DialogInterface.OnClickListener {
    final VerifyFailHandler handler;

    VerifyFailCloseListener(VerifyFailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.handler.activity.closePage();
    }
}
