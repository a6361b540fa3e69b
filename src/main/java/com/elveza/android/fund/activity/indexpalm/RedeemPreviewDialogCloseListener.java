/*
 * Close-button handler for the redeem preview's message dialog. It cancels the dialog and does not
 * use the handler it holds.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.DialogInterface;

class RedeemPreviewDialogCloseListener implements DialogInterface.OnClickListener {
    final RedeemPreviewDialogHandler handler;
    RedeemPreviewDialogCloseListener(final RedeemPreviewDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
