/*
 * Positive button of LoginErrorHandler's single-button error dialog.
 */
package com.elveza.android.fundsync.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{
	final LoginErrorHandler owner;

	DismissDialogListener(LoginErrorHandler loginErrorHandler) {
		this.owner = loginErrorHandler;
	}
	//关闭对话框并清除引用。
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		// Clearing errorDialog3 drops the activity's hold on the dialog that LoginErrorHandler
		// stored there.
		owner.owner.errorDialog3 = null;
	}
}
