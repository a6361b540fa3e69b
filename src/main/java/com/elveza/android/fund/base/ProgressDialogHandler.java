/*
 * Runs progress dialog commands by msg.what: 0 dismisses the dialog and nulls the field, 1 changes
 * the shown text, 2 shows the dialog with msg.obj as its message.
 */
package com.elveza.android.fund.base;

import android.os.Handler;
import android.os.Message;

class ProgressDialogHandler extends Handler {
	final BaseActivity2 activity;

	ProgressDialogHandler(BaseActivity2 baseActivity2) {
		activity = baseActivity2;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.cancel();
				activity.progressDialog = null;
			}
		} else if (msg.what == 1) {
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.setMessage((String) msg.obj);
			} else {
				// With no dialog showing, the text is re-posted as a what 2 message, so the dialog
				// appears on a later pass of the loop.
				activity.postProgressDialog((String) msg.obj);
			}

		} else if (msg.what == 2) {
			String message = (String) msg.obj;
			activity.showProgressDialog(message);
		}
	}
}
