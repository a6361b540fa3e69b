/*
 * Handles the alert dialog's single OK button: it cancels the dialog and clears the activity's
 * alertDialog field, so AlertDialogHandler can show the next alert.
 */
package com.elveza.android.fund.base;

import android.content.DialogInterface;

class AlertDialogClickListener implements DialogInterface.OnClickListener {
	final AlertDialogHandler owner;

	AlertDialogClickListener(AlertDialogHandler errorDialogHandler) {
		this.owner = errorDialogHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		owner.activity.alertDialog = null;
	}
}
