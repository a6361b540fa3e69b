/*
 * Dialog click listener with an empty onClick, so the pay activity takes no action when this
 * button is pressed.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.DialogInterface;

class FixedPayNoOpDialogListener implements DialogInterface.OnClickListener {

	final FundFixedPayActivity activity;

	FixedPayNoOpDialogListener(FundFixedPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
