/*
 * Dialog button handler that only cancels the dialog; it can be built for either of two
 * activities.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	private final FundOpenAccountRelevanceBankCardActivity activity;

	final FundRedemptionNextActivity form;

	/**
	 * Each constructor sets one owner and leaves the other null; onClick reads neither field.
	 */
	CancelDialogListener(FundOpenAccountRelevanceBankCardActivity owner) {
		activity = owner;
		form = null;
	}

	CancelDialogListener(FundRedemptionNextActivity i) {
		activity = null;
		form = i;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
