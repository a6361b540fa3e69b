/*
 * OK button of the verification activity's msgAlert dialogs. It cancels the dialog and, when the
 * alert's arg1 was 1, also goes back through PageBackStack; arg1 0 leaves the user on the page.
 */
package com.elveza.android.fundsync.activity;

import android.content.DialogInterface;

import com.elveza.android.fund.util.PageBackStack;

class VerifyErrorDialogListener implements DialogInterface.OnClickListener {
	final FundEastRegVerificationActivity activity;
	final int resultCode;

	VerifyErrorDialogListener(final FundEastRegVerificationActivity a, final int rc) {
		this.activity = a;
		this.resultCode = rc;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
		if (this.resultCode == 1) {
			PageBackStack.goBack(activity);
		}
	}
}
