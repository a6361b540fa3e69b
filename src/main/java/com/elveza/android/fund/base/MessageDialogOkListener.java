/*
 * Pressing the alert's button cancels it and clears the activity's dialog field, which lets
 * MessageDialogHandler show the next message.
 */
package com.elveza.android.fund.base;

import android.content.DialogInterface;

class MessageDialogOkListener implements android.content.DialogInterface.OnClickListener {
    final MessageDialogHandler owner;

    MessageDialogOkListener(MessageDialogHandler messagedialoghandler) {
        owner = messagedialoghandler;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
        owner.owner.dialog = null;
    }
}
