package com.elveza.android.fund.activity.fixed;

import android.content.DialogInterface;

/**
 * Closes the "retry" dialog of the sell input page.
 */
class FixedSellNextRetryCancelListener implements DialogInterface.OnClickListener {

	final FixedSellNextClickListener activity;

	FixedSellNextRetryCancelListener(FixedSellNextClickListener activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog. Nothing is reloaded, so the missing info stays missing.
		dialog.cancel();
	}
}
