/*
 * Confirm button of the dialog that ErrorMessageHandler shows; pressing it just cancels that
 * dialog and does nothing else to the activity.
 */
package com.elveza.android.fundsync.activity;

import android.content.DialogInterface;

class ErrorCancelListener implements DialogInterface.OnClickListener{
	final ErrorMessageHandler owner;

	ErrorCancelListener(ErrorMessageHandler errorMessageHandle) {
		this.owner = errorMessageHandle;
	}

	/** 取消,什么都不做 */
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
