package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

/**
 * Closes the dialog and nothing else, leaving the screen where it was.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

	private final FundOpenAccountRelevanceBankCardActivity activity;

	CancelDialogListener(FundOpenAccountRelevanceBankCardActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
