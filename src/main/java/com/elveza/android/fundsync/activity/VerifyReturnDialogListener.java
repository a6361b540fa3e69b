/*
 * Return button of the leave-confirmation dialog. It goes back through PageBackStack from the
 * verification activity and stops waiting for the SMS code.
 */
package com.elveza.android.fundsync.activity;

import android.content.DialogInterface;

import com.elveza.android.fund.util.PageBackStack;

class VerifyReturnDialogListener implements DialogInterface.OnClickListener {
	final FundEastRegVerificationActivity activity;

	VerifyReturnDialogListener(final FundEastRegVerificationActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		PageBackStack.goBack(activity);
	}
}
