/*
 * Dialog button handler that cancels the dialog and navigates back through the page stack to the
 * login activity.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

import com.elveza.android.fund.util.PageBackStack;

class LoginDialogListener implements DialogInterface.OnClickListener {

	private final FundOpenAccountRelevanceBankCardActivity activity;

	LoginDialogListener(FundOpenAccountRelevanceBankCardActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		PageBackStack.navigateBackTo(activity, FundLoginActivity.class);
	}
}
