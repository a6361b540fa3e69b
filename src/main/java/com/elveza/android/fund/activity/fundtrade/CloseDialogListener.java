/*
 * Whichever button is pressed, cancel closes the dialog and fires any cancel listener it has; the
 * stored owner is not read here.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

/**
 * The "关闭" button of the login-timeout dialog: closes it and stays on the add-card page.
 */
class CloseDialogListener implements DialogInterface.OnClickListener {

	final BankCardHandler owner;

	CloseDialogListener(BankCardHandler ownerHandler) {
		owner = ownerHandler;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
