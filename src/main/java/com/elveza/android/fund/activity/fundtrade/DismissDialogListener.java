/*
 * Cancels the dialog whose button was pressed. ErrorDialogRunnable attaches it to the close button
 * of its error dialog.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final ErrorDialogRunnable parent;

    DismissDialogListener(ErrorDialogRunnable errorDialogRunnable) {
        this.parent = errorDialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
