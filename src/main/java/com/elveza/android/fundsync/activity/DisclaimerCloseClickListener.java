/*
 * Close click handler for the disclaimer page. Unlike the back handler it ignores web history: it
 * returns home when fromSplash is set and finishes the activity otherwise.
 */
package com.elveza.android.fundsync.activity;

import android.view.View;

class DisclaimerCloseClickListener implements View.OnClickListener {
	final FundDisclaimerActivity activity;

	DisclaimerCloseClickListener(final FundDisclaimerActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(final View v) {
		if (this.activity.fromSplash) {
			this.activity.returnToHome();
		} else {
			activity.finish();
		}
	}
}
