/*
 * Back button on the registration screen. It finishes the activity at once, with no confirmation
 * dialog.
 */
package com.elveza.android.fundsync.activity;

import android.view.View;

class RegBackClickListener implements View.OnClickListener {
	final FundEastRegActivity activity;

	RegBackClickListener(final FundEastRegActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
	}
}
