/*
 * Closes the update prompt and then records the check time through updater.saveCheckTime, in that
 * order.
 */
package com.elveza.android.fund.appupdate;

import android.content.DialogInterface;

class CancelUpdateListener implements DialogInterface.OnClickListener {

    final AppInfo updater;

    CancelUpdateListener(AppInfo updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        updater.saveCheckTime();
    }
}
