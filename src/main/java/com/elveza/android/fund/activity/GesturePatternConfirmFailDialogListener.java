/*
 * Dialog button on the confirm screen that closes the screen's stored dialog, resets the pattern
 * and sends code 10003's sibling 10002 with arg1 967 to messageHandler, the same steps
 * GesturePatternConfirmCallback takes after the last failed try.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;
import android.os.Message;

class GesturePatternConfirmFailDialogListener implements DialogInterface.OnClickListener {

    final FundGesturePatternComfirmActivity activity;

    GesturePatternConfirmFailDialogListener(FundGesturePatternComfirmActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.cancel();
        activity.dialog.dismiss();
        activity.resetPattern();
        Message message = new Message();
        message.what = 10002;
        message.arg1 = 967;
        activity.messageHandler.sendMessage(message);
    }

}
