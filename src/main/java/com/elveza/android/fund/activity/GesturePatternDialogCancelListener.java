/*
 * Dialog button on the gesture setup screen that cancels and dismisses the screen's stored dialog
 * and does nothing else.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

class GesturePatternDialogCancelListener implements DialogInterface.OnClickListener {

    final FundGesturePatternActivity activity;

    GesturePatternDialogCancelListener(FundGesturePatternActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.cancel();
        activity.dialog.dismiss();
    }

}
