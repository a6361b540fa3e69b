/*
 * Cancels the dialog whose button was clicked; RedeemResultDialogHandler attaches it as the 关闭
 * button of its redeem result alert.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.DialogInterface;

class AlertCloseListener implements DialogInterface.OnClickListener {
    final RedeemResultDialogHandler handler;

    AlertCloseListener(RedeemResultDialogHandler redeemResultDialogHandler) {
        this.handler = redeemResultDialogHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
