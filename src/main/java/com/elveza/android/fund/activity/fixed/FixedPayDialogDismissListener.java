/*
 * Dialog click listener whose onClick is empty, so a button wired to it does no extra work in the
 * pay activity.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.DialogInterface;

class FixedPayDialogDismissListener implements DialogInterface.OnClickListener {

	final FundFixedPayActivity activity;

	FixedPayDialogDismissListener(FundFixedPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
