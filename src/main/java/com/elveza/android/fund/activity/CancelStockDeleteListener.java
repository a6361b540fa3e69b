/*
 * Negative button of the confirmation dialog built by DeleteStockConfirmListener; it only cancels
 * the dialog, so no row is removed from the list or the stored data.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

class CancelStockDeleteListener implements DialogInterface.OnClickListener {
    final DeleteStockConfirmListener owner;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }

    CancelStockDeleteListener(DeleteStockConfirmListener deletestockconfirmlistener) {
        owner = deletestockconfirmlistener;
    }
}
