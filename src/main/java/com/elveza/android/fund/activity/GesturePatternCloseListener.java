/*
 * Dialog button on the gesture confirm screen that cancels and then dismisses the screen's stored
 * dialog, not the one passed in.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

class GesturePatternCloseListener implements DialogInterface.OnClickListener {

    final FundGesturePatternComfirmActivity activity;

    GesturePatternCloseListener(FundGesturePatternComfirmActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.cancel();
        activity.dialog.dismiss();
    }

}
