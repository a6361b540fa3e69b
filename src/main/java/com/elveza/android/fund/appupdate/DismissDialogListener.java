/*
 * Dialog button handler whose onClick only cancels the dialog and leaves the AppInfo state it
 * holds unchanged.
 */
package com.elveza.android.fund.appupdate;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final AppInfo updater;

    DismissDialogListener(AppInfo updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
