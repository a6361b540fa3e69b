/*
 * Any button of the timeout dialog runs the same two steps, because which is ignored.
 */
package com.elveza.android.fund.activity.CashTreasure;

import android.content.DialogInterface;

import com.elveza.android.fund.util.PageBackStack;

/**
 * Button of the load timeout dialog: closes the dialog and leaves the cash treasure page.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final LoadTimeoutTask task;

    ConfirmClickListener(LoadTimeoutTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before PageBackStack.goBack runs on the activity held by the
        // LoadTimeoutTask, so it is already closed when the page is left.
        dialog.dismiss();
        PageBackStack.goBack(task.activity);
    }
}
