/*
 * Button handler in the skip dialog that closes the stored dialog, then sends code 10003 to the
 * setup screen's messageHandler, as the finish button does.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

class GestureSkipConfirmListener implements DialogInterface.OnClickListener {

    final GesturePatternSkipListener listener;

    GestureSkipConfirmListener(GesturePatternSkipListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.activity.dialog.cancel();
        listener.activity.dialog.dismiss();
        listener.activity.messageHandler.sendEmptyMessage(10003);
    }

}
