/*
 * Handler that, on any message, marks the add-card activity inactive and shows a non-cancelable
 * dialog naming the phone number, taken from msg.obj as a String, that will get the SMS. The
 * button labeled cancel uses SendSmsCancelListener and the one labeled confirm uses
 * SendSmsSubmitListener.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class SendSmsDialogHandler extends Handler {
    final FundAddCardRelevanceBankCardActivity activity;

    SendSmsDialogHandler(FundAddCardRelevanceBankCardActivity addCardRelevanceBankCardActivity) {
        this.activity = addCardRelevanceBankCardActivity;
    }

    @Override
    public void handleMessage(final Message msg) {
        this.activity.isActive = false;

        String phoneNum = (String) msg.obj;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage("示例应用将发送验证短信至:\n" + phoneNum + "")
                .setCancelable(false)
                .setPositiveButton("取消", new SendSmsCancelListener(this))
                .setNegativeButton("确定", new SendSmsSubmitListener(this));
        // The dialog is kept in the activity's alertDialog4, the same field VerifyFailHandler
        // writes.
        this.activity.alertDialog4 = builder.create();
        this.activity.alertDialog4.show();
        if (!this.activity.alertDialog4.isShowing()) {
            this.activity.alertDialog4.show();
        }
        super.handleMessage(msg);
    }
}
