/*
 * Dialog button on the confirm screen that cancels and dismisses the screen's stored dialog, with
 * the same effect as GesturePatternCloseListener.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

class GesturePatternDismissListener implements DialogInterface.OnClickListener {

    final FundGesturePatternComfirmActivity activity;

    GesturePatternDismissListener(FundGesturePatternComfirmActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.cancel();
        activity.dialog.dismiss();

    }

}
