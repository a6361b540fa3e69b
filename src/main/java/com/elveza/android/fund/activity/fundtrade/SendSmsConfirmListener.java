/*
 * OK-button listener for the send-SMS dialog that rereads phoneEdit into step.phoneNumber, shows a
 * cancelable progress message, then calls VerifySmsStep1.requestSmsCode with that number.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class SendSmsConfirmListener implements DialogInterface.OnClickListener {
    final SendSmsClickListener2 click;

    SendSmsConfirmListener(SendSmsClickListener2 sendSmsClickListener2) {
        this.click = sendSmsClickListener2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Read again here, with the same space stripping, so the stored number matches the field
        // at confirm time.
        this.click.step.phoneNumber = this.click.step.phoneEdit.getText()
                .toString()
                .replaceAll(" ", "");
        this.click.step.postCancelableProgress("短信发送中", true);

        VerifySmsStep1.requestSmsCode(this.click.step, this.click.step.phoneNumber);
    }
}
