/*
 * Dialog button handler whose sole effect is to cancel the dialog; the activity reference it holds
 * is never read.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class CancelDialogListener4 implements DialogInterface.OnClickListener {

	private final FundOpenAccountRelevanceBankCardActivity activity;

	CancelDialogListener4(FundOpenAccountRelevanceBankCardActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
