/*
 * Shows a non-cancelable login prompt on the activity, using the message's String obj as its text.
 * The dialog is built once and kept in the activity's loginDialog field, with its two buttons
 * handled by the close and login-redirect listeners.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

// 银行卡处理器
class BankCardHandler extends Handler {
    final FundAddCardRelevanceBankCardActivity activity;

    BankCardHandler(FundAddCardRelevanceBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String text = (String)msg.obj;
        if (activity.loginDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(text)
                .setCancelable(false)
                .setPositiveButton("关闭", new CloseDialogListener(this))
                .setNegativeButton("立即登录", new LoginRedirectDialogListener(this));
            activity.loginDialog = builder.create();
            activity.loginDialog.show();
        }
        // Later messages only reshow the stored dialog, so its text stays that of the first
        // message.
        if (!activity.loginDialog.isShowing()) {
            activity.loginDialog.show();
        }
        super.handleMessage(msg);
    }
}
