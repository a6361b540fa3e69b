/*
 * Positive-button listener for the dialogs built by AddCardMessageHandler; any click cancels the
 * dialog, whatever the which index.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

/**
 * 取消按钮点击监听器
 */
class AlertCancelListener implements DialogInterface.OnClickListener {
    final AddCardMessageHandler handler;

    AlertCancelListener(AddCardMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
