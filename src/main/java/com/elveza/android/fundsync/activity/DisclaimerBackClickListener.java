/*
 * Handles a back click on the disclaimer page. It first steps back through the web view's history,
 * then returns home when fromSplash is set, and otherwise finishes the activity.
 */
package com.elveza.android.fundsync.activity;

import android.view.View;

class DisclaimerBackClickListener implements View.OnClickListener {
	final FundDisclaimerActivity activity;

	DisclaimerBackClickListener(final FundDisclaimerActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(final View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else if (this.activity.fromSplash) {
			this.activity.returnToHome();
		} else {
			activity.finish();
		}
	}
}
