/*
 * Marks the preview activity inactive first, then shows msg.obj, which must be a String, with one
 * close button. The cast sits outside the try, so a non-String obj throws. Failures while building
 * or showing the dialog are caught and printed, so isActive is already false even when no dialog
 * appears.
 */
package com.elveza.android.fund.activity.fixed;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * Shows the message text in a non-cancelable dialog.
 */
class FixedSellPreviewErrorHandler extends Handler {

	final FundFixedFundSellPreviewActivity activity;

	FixedSellPreviewErrorHandler(FundFixedFundSellPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.isActive = false;
		String str = (String)msg.obj;
        try {
			AlertDialog.Builder errorDialog = new AlertDialog.Builder(
					activity);
			errorDialog
					.setMessage(str)
					.setCancelable(
							false)
                    .setPositiveButton(
							"关闭",
                            new FixedSellPreviewErrorDialogListener(FixedSellPreviewErrorHandler.this));
			errorDialog.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
		super.handleMessage(msg);
	}
}
