/*
 * Opens FundDisclaimerActivity from the registration screen after first calling the activity's
 * onFinished. It sets no url or title extra, unlike the password-recovery launches in this
 * package.
 */
package com.elveza.android.fundsync.activity;

import android.content.Intent;
import android.view.View;

class RegDisclaimerClickListener implements View.OnClickListener {
	final FundEastRegActivity activity;

	RegDisclaimerClickListener(final FundEastRegActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(final View v) {
		activity.onFinished();
		final Intent intent = new Intent();
		intent.setClass(activity, FundDisclaimerActivity.class);
		activity.startActivity(intent);
	}
}
