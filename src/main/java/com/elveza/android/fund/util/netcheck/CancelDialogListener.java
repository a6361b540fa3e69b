/*
 * Closes the network error dialog when its button is pressed and clears NetworkChecker's stored
 * reference to it.
 */
package com.elveza.android.fund.util.netcheck;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        NetworkChecker.dialog = null;
    }
}
