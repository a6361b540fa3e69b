/*
 * Dialog button handler that holds the cancel-choose screen but takes no action when clicked.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.DialogInterface;

class CancelChooseDialogListener implements DialogInterface.OnClickListener {
    final FundIndexCancelChooseActivity activity;

    CancelChooseDialogListener(FundIndexCancelChooseActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
