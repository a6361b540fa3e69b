/*
 * Negative button of the fund delete confirmation dialog; it only cancels the dialog, so the list
 * and saved funds stay as they were.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

class CancelFundDeleteListener implements DialogInterface.OnClickListener {
    final DeleteFundConfirmListener owner;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }

    CancelFundDeleteListener(DeleteFundConfirmListener deletefundconfirmlistener) {
        owner = deletefundconfirmlistener;
    }
}
