/*
 * Confirm button of PasswordTipHandler's dialog; pressing it only cancels the dialog and leaves
 * the password form as it is.
 */
package com.elveza.android.fundsync.activity;

import android.content.DialogInterface;

class PasswordTipCancelListener implements DialogInterface.OnClickListener{
	final PasswordTipHandler owner;

	PasswordTipCancelListener(PasswordTipHandler passwordTipHandler) {
		this.owner = passwordTipHandler;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
