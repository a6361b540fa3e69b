/*
 * Cancels the dialog, then clears the activity's errorDialog2 reference so the activity no longer
 * points at a closed dialog.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.DialogInterface;

class FixedSellPreviewDialogCancelListener
		implements DialogInterface.OnClickListener {

	final FundFixedFundSellPreviewActivity activity;

	FixedSellPreviewDialogCancelListener(
			FundFixedFundSellPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.errorDialog2 = null;
	}
}
