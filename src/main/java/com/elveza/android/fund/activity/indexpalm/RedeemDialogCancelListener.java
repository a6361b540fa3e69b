/*
 * Closes the dialog when its cancel button is pressed and changes no field of
 * FundIndexRedeemActivity.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.DialogInterface;

class RedeemDialogCancelListener implements DialogInterface.OnClickListener {
    final FundIndexRedeemActivity activity;

    RedeemDialogCancelListener(FundIndexRedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();

    }
}
