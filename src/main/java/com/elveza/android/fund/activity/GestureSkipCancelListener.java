/*
 * Button handler in the skip dialog that reaches the setup screen through the skip listener and
 * cancels and dismisses the dialog stored there.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

class GestureSkipCancelListener implements DialogInterface.OnClickListener {

    final GesturePatternSkipListener listener;

    GestureSkipCancelListener(GesturePatternSkipListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.activity.dialog.cancel();
        listener.activity.dialog.dismiss();
    }

}
