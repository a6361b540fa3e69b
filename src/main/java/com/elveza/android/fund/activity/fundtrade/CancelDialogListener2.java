/*
 * Dialog button handler whose only effect is cancelling the dialog; the stored activity reference
 * is never read by onClick.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {

	private final FundOpenAccountRelevanceBankCardActivity activity;

	CancelDialogListener2(FundOpenAccountRelevanceBankCardActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
