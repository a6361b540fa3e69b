/*
 * Shows a non-cancelable error dialog with the String from msg.obj unless the activity is
 * finishing, and marks the activity inactive first.
 */
package com.elveza.android.fund.base;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class ErrorDialogHandler extends Handler {
	final BaseActivity2 activity;

	ErrorDialogHandler(BaseActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.isFinishing()) {
			activity.isActive = false;
			String message = (String) msg.obj;
			BaseActivity2 context = activity;

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(message)
					.setCancelable(false)
					.setPositiveButton("确定",
							new ErrorDialogClickListener(this));
			// Unlike AlertDialogHandler, there is no check for an existing dialog: each message
			// builds a new one and overwrites errorDialog.
			activity.errorDialog = builder.create();
			activity.errorDialog.show();
			super.handleMessage(msg);
		}
	}
}
