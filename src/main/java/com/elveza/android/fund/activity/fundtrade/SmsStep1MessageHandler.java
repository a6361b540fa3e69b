/*
 * Handler on the first SMS step that builds a dialog from the message bundle's content, title and
 * btnPositiveContent strings, with a positive button that only cancels it through
 * MessageDialogCancelListener. It marks the step inactive first and keeps the dialog in
 * step.errorDialog.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class SmsStep1MessageHandler extends Handler {

    final VerifySmsStep1 step;

    SmsStep1MessageHandler(VerifySmsStep1 verifySmsStep1) {
        this.step = verifySmsStep1;
    }

    @Override
    public void handleMessage(final Message msg) {
        this.step.isActive = false;

        Bundle data = msg.getData();
        String content = data.getString("content");
        String title = data.getString("title");
        String btnPositiveContent = data.getString("btnPositiveContent");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.step);
        builder.setMessage(content)
                .setTitle(title)
                .setPositiveButton(btnPositiveContent, new MessageDialogCancelListener(this));
        // Any exception from creating or showing the dialog is printed instead of propagating out
        // of handleMessage.
        try {
            this.step.errorDialog = builder.create();
            if (!this.step.errorDialog.isShowing()) {
                this.step.errorDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.handleMessage(msg);
    }
}
