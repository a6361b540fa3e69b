/*
 * Dialog button handler that cancels the dialog. Using cancel() rather than dismiss() also fires
 * any OnCancelListener set on that dialog.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.DialogInterface;

class IndexPurchaseDialogCancelListener implements DialogInterface.OnClickListener {
    final FundIndexPurchaseActivity activity;

    IndexPurchaseDialogCancelListener(FundIndexPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
