/*
 * Dialog button handler for the authorization prompt: it closes the dialog, then either retries
 * verification on the next pay channel or waits for authorization to finish.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class AuthDialogListener implements DialogInterface.OnClickListener {

	private final FundOpenAccountRelevanceBankCardActivity activity;

	AuthDialogListener(FundOpenAccountRelevanceBankCardActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		if (activity.bankInfo.hasMultiplePayChannels()) {
			activity.bankInfo.switchToNextPayChannel();
			activity.submitVerify();
		} else {
			activity.showProgressDialog("授权中...");
			FundOpenAccountRelevanceBankCardActivity.messageHandler10.sendEmptyMessageDelayed(38, 5000L);
		}
	}
}
