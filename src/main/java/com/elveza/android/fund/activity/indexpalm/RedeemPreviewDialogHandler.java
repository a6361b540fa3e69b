/*
 * For each message it handles, shows a message dialog on the redeem preview page and replaces
 * whatever dialog the activity currently holds.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class RedeemPreviewDialogHandler extends Handler {
    final FundIndexRedeemPreviewActivity activity;
    RedeemPreviewDialogHandler(final FundIndexRedeemPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a String. The cast sits outside the try, so any other type throws out of
        // handleMessage.
        String errMsg = (String) msg.obj;
        try {
            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
                activity.dialog.cancel();
            }
            // The new dialog cannot be cancelled, so its close button is the only way out. It is
            // stored in activity.dialog, where the dismiss handler can reach it. Exceptions while
            // building or showing it are printed and dropped.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(errMsg).setCancelable(false)
                    .setPositiveButton("关闭", new RedeemPreviewDialogCloseListener(this));
            this.activity.dialog = builder.create();
            this.activity.dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.handleMessage(msg);
    }
}
