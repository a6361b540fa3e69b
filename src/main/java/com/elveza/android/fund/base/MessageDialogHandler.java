/*
 * Shows the String in message.obj as a non-cancelable alert with one positive button, unless the
 * owning activity is finishing. It clears showLoading and creates a dialog only when owner.dialog
 * is null, so a message that arrives while one dialog is open is dropped. Exceptions from creating
 * or showing the dialog are swallowed.
 */
package com.elveza.android.fund.base;

import android.os.Handler;
import android.os.Message;

class MessageDialogHandler extends Handler {

	final NetworkActivity owner;

	MessageDialogHandler(NetworkActivity networkactivity) {
		owner = networkactivity;
	}

	@Override
	public void handleMessage(Message message) {
		if (!owner.isFinishing()) {
			owner.showLoading = false;
			String s = (String) message.obj;
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(owner);
			builder.setMessage(s).setCancelable(false)
					.setPositiveButton("确定", new MessageDialogOkListener(this));
			try {
				if (owner.dialog == null) {
					owner.dialog = builder.create();
					owner.dialog.show();
				}
			} catch (Exception exception) {
			}
			super.handleMessage(message);
		}
	}
}
