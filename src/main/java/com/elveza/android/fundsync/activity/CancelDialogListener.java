/*
 * Negative button of LoginErrorHandler's retry dialog, which only cancels the dialog and leaves
 * the activity's errorDialog3 reference set.
 */
package com.elveza.android.fundsync.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final LoginErrorHandler owner;

	CancelDialogListener(LoginErrorHandler loginErrorHandler) {
		this.owner = loginErrorHandler;
	}
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
