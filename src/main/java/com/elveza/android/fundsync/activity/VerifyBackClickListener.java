/*
 * Title-bar back button on the verification screen. It posts 1007, msgExitConfirm, so the user
 * must confirm before leaving.
 */
package com.elveza.android.fundsync.activity;

import android.view.View;

class VerifyBackClickListener implements View.OnClickListener {
	final FundEastRegVerificationActivity activity;

	VerifyBackClickListener(final FundEastRegVerificationActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(final View v) {
		activity.messageHandler.sendEmptyMessage(1007);
	}
}
