/*
 * Button listener that cancels the dialog it belongs to; ErrorDialogHandler attaches it to the
 * close button of its error alert.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

// 关闭对话框的监听类
class DialogCloseListener implements
        android.content.DialogInterface.OnClickListener {

    DialogCloseListener(ErrorDialogHandler handler) {
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    final ErrorDialogHandler handler;
}
