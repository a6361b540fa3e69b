/*
 * Dialog button handler for the purchase choice page that cancels the dialog, which also fires any
 * OnCancelListener the dialog has.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.DialogInterface;

class PurchaseChooseDialogCancelListener implements DialogInterface.OnClickListener {
    final FundIndexPalmPurchaseChooseActivity activity;

    PurchaseChooseDialogCancelListener(FundIndexPalmPurchaseChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
