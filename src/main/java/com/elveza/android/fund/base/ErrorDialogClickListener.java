/*
 * Handles the error dialog's single OK button: it cancels the dialog and clears the activity's
 * errorDialog field.
 */
package com.elveza.android.fund.base;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
	final ErrorDialogHandler owner;

	ErrorDialogClickListener(ErrorDialogHandler errorDialogHandler) {
		this.owner = errorDialogHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		owner.activity.errorDialog = null;
	}
}
