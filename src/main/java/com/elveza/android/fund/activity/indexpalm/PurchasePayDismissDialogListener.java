/*
 * Dialog button handler that holds the purchase payment screen but takes no action when clicked.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.DialogInterface;

class PurchasePayDismissDialogListener implements DialogInterface.OnClickListener {
    final FundIndexPurchasePayActivity activity;

    PurchasePayDismissDialogListener(FundIndexPurchasePayActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
