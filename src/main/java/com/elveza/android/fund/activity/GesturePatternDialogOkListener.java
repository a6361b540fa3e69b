/*
 * Dialog button on the setup screen that closes the stored dialog and then sends code 10003 to
 * messageHandler, as the finish and skip-confirm handlers also do.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

class GesturePatternDialogOkListener implements DialogInterface.OnClickListener {

    final FundGesturePatternActivity activity;

    GesturePatternDialogOkListener(FundGesturePatternActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.cancel();
        activity.dialog.dismiss();
        activity.messageHandler.sendEmptyMessage(10003);
    }

}
