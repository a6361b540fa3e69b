/*
 * Runs when the user confirms the SMS dialog. It stores the step's phone field with spaces
 * removed, shows a cancelable progress message, then asks the step to send a verification code to
 * that number.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

/**
 * 确认发送短信监听器
 */
class ConfirmSendSmsListener implements DialogInterface.OnClickListener {

    final SendSmsClickListener parent;

    ConfirmSendSmsListener(SendSmsClickListener sendSmsClickListener) {
        this.parent = sendSmsClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.step.phoneNumber = parent.step.phoneEdit.getText().toString().replaceAll(" ", "");
        parent.step.postCancelableProgress("短信发送中", true);
        parent.step.sendVerifyCode(parent.step.phoneNumber);
    }
}
