/*
 * Confirm button of the -2 login error dialog: it closes the dialog, clears errorDialog3, and logs
 * in again with the account currently typed, trimmed and lower-cased.
 */
package com.elveza.android.fundsync.activity;

import android.content.DialogInterface;

class RetryLoginListener implements DialogInterface.OnClickListener{
	final LoginErrorHandler owner;

	RetryLoginListener(LoginErrorHandler loginErrorHandler) {
		this.owner = loginErrorHandler;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		owner.owner.errorDialog3 = null;
		owner.owner.requestLogin(owner.owner.accountInput.getText().toString()
				.trim().toLowerCase(), false);
	}
}
