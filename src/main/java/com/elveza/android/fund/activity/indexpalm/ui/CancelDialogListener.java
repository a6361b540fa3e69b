/*
 * Button handler for the notice dialog that PurchaseClickListener shows: any press cancels the
 * dialog, whatever button index arrives, and nothing else happens.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final PurchaseClickListener owner;

    CancelDialogListener(PurchaseClickListener purchaseClickListener) {
        owner = purchaseClickListener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
