/*
 * Button handler for the notice dialog that ThrowClickListener shows: any press cancels the
 * dialog, whatever button index arrives, and nothing else happens.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

import android.content.DialogInterface;

class ThrowCancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final ThrowClickListener owner;

    ThrowCancelDialogListener(ThrowClickListener throwClickListener) {
        owner = throwClickListener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
