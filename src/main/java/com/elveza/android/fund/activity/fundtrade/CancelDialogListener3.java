/*
 * Dialog button handler that just cancels the dialog; its activity field is kept but never read by
 * onClick.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class CancelDialogListener3 implements DialogInterface.OnClickListener {

	private final FundOpenAccountRelevanceBankCardActivity activity;

	CancelDialogListener3(FundOpenAccountRelevanceBankCardActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
