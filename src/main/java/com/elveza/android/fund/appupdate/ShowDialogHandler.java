/*
 * Lets other threads show the dialog from updater.createNoSdCardDialog on this handler's thread;
 * every message shows it, whatever the message contains.
 */
package com.elveza.android.fund.appupdate;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class ShowDialogHandler extends Handler {
    final AppInfo updater;

    ShowDialogHandler(AppInfo updater) {
        this.updater = updater;
    }

    @Override
    public void handleMessage(Message msg) {
        AlertDialog dlg = updater.createNoSdCardDialog();
        dlg.show();
        super.handleMessage(msg);
    }

}
