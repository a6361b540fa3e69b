/*
 * Shows a non-cancelable alert with the String from msg.obj unless the activity is finishing.
 * BaseActivity2.showError posts here through toastHandler.
 */
package com.elveza.android.fund.base;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class AlertDialogHandler extends Handler {
	final BaseActivity2 activity;

	AlertDialogHandler(BaseActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.isFinishing()) {
			String message = (String) msg.obj;
			BaseActivity2 context = activity;

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(message)
					.setCancelable(false)
					.setPositiveButton("确定",
							new AlertDialogClickListener(this));
			// Only one alert is shown at a time: while alertDialog is set, new messages are
			// dropped until the OK click nulls the field.
			if (activity.alertDialog == null) {
				activity.alertDialog = builder.create();
				activity.alertDialog.show();
			}
			super.handleMessage(msg);
		}
	}
}
