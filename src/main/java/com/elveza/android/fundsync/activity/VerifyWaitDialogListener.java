/*
 * Wait button of the leave-confirmation dialog. It cancels the dialog, so the user stays on the
 * verification page while the countdown keeps running.
 */
package com.elveza.android.fundsync.activity;

import android.content.DialogInterface;

class VerifyWaitDialogListener implements DialogInterface.OnClickListener {
	final FundEastRegVerificationActivity activity;

	VerifyWaitDialogListener(final FundEastRegVerificationActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
