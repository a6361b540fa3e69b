/*
 * Dialog button handler for the registration screen. It only dismisses the dialog, whereas
 * RegCancelDialogListener cancels it instead.
 */
package com.elveza.android.fundsync.activity;

import android.content.DialogInterface;

class RegDismissDialogListener implements DialogInterface.OnClickListener {
	final FundEastRegActivity activity;

	RegDismissDialogListener(final FundEastRegActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
