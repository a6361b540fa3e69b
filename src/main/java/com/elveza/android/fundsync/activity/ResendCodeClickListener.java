/*
 * Resend click on the countdown text. It requests a new SMS code only when checkMobile passes, but
 * always disables the text and restarts the countdown by posting 60, the activity's
 * countdownStart.
 */
package com.elveza.android.fundsync.activity;

import android.view.View;

class ResendCodeClickListener implements View.OnClickListener {
	final FundEastRegVerificationActivity activity;

	ResendCodeClickListener(final FundEastRegVerificationActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(final View arg0) {
		if (activity.checkMobile(activity.mobile)) {
			activity.requestSmsCode();
		}
		activity.timerText.setEnabled(false);
		activity.messageHandler.sendEmptyMessage(60);
	}
}
