/*
 * Shows the redeem result text carried in msg.obj as a non-cancelable alert that closes only
 * through its 关闭 button, replacing any alert still showing.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class RedeemResultDialogHandler extends Handler {
    final FundIndexRedeemActivity activity;

    RedeemResultDialogHandler(FundIndexRedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        final String mess = (String) msg.obj;
        // submitting is cleared before the dialog code runs, so it stays false even if showing the
        // alert fails.
        activity.submitting = false;

        try {

            if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
                activity.alertDialog.dismiss();
                activity.alertDialog.cancel();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(mess)
                    .setCancelable(false)
                    .setPositiveButton("关闭", new AlertCloseListener(this));

            activity.alertDialog = builder.create();
            activity.alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
        super.handleMessage(msg);
    }
}
