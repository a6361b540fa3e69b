/*
 * Button handler for the notice dialog that RedeemClickListener shows: any press cancels the
 * dialog, whatever button index arrives, and nothing else happens.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

import android.content.DialogInterface;

class RedeemCancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final RedeemClickListener owner;

    RedeemCancelDialogListener(RedeemClickListener redeemclicklistener) {
        owner = redeemclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
