/*
 * Same pattern for updater.createNoSpaceDialog: any message, whatever it contains, shows that
 * dialog on this handler's thread.
 */
package com.elveza.android.fund.appupdate;

import android.os.Handler;
import android.os.Message;

class ShowSecondDialogHandler extends Handler {
    final AppInfo updater;

    ShowSecondDialogHandler(AppInfo updater) {
        this.updater = updater;
    }

    @Override
    public void handleMessage(Message msg) {
        updater.createNoSpaceDialog().show();
        super.handleMessage(msg);
    }

}
