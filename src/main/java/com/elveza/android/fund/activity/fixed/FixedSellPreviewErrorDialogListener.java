/*
 * Close button listener for the error dialog built by FixedSellPreviewErrorHandler. It only
 * cancels the dialog and leaves the activity's state untouched.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.DialogInterface;

class FixedSellPreviewErrorDialogListener implements DialogInterface.OnClickListener{

	final FixedSellPreviewErrorHandler activity;

	FixedSellPreviewErrorDialogListener(FixedSellPreviewErrorHandler activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
