/*
 * Retry button handler that counts the attempt, then reissues the request matching the activity's
 * current request code: 20017 reports the pay result, 20018 creates the user.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class CompleteDialogListener implements DialogInterface.OnClickListener {

	private final FundOpenAccountCompleteActivity activity;

	CompleteDialogListener(FundOpenAccountCompleteActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.retryCount++;
		// Any other code only raises the retry count.
		if (activity.currentRequestCode == 20017) {
			activity.reportPayResult();
		} else if (activity.currentRequestCode == 20018) {
			activity.requestCreateUser();
		}
	}
}
