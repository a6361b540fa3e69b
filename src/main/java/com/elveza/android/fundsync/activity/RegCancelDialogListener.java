/*
 * Dialog button handler for the registration screen. It only cancels the dialog and leaves the
 * activity and its input untouched.
 */
package com.elveza.android.fundsync.activity;

import android.content.DialogInterface;

class RegCancelDialogListener implements DialogInterface.OnClickListener {
	final FundEastRegActivity activity;

	RegCancelDialogListener(final FundEastRegActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
