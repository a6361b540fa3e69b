/*
 * Close button of the verification screen's already-registered dialog. It only dismisses the
 * dialog and leaves the user on the verification page.
 */
package com.elveza.android.fundsync.activity;

import android.content.DialogInterface;

class VerifyDismissDialogListener implements DialogInterface.OnClickListener {
	final FundEastRegVerificationActivity activity;

	VerifyDismissDialogListener(final FundEastRegVerificationActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
