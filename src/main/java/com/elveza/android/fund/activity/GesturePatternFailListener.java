/*
 * Dialog button on the confirm screen that closes the stored dialog and sends code 10002 to
 * messageHandler with arg1 968 instead of the 967 sent after failed tries; it does not reset the
 * pattern.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;
import android.os.Message;

class GesturePatternFailListener implements DialogInterface.OnClickListener {

    final FundGesturePatternComfirmActivity activity;

    GesturePatternFailListener(FundGesturePatternComfirmActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.cancel();
        activity.dialog.dismiss();
        Message message = new Message();
        message.what = 10002;
        message.arg1 = 968;
        activity.messageHandler.sendMessage(message);
    }

}
