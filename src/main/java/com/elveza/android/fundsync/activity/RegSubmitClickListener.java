/*
 * Submit click on the registration screen. It copies the typed mobile and password into the
 * activity's fields.
 */
package com.elveza.android.fundsync.activity;

import android.view.View;

class RegSubmitClickListener implements View.OnClickListener {
	final FundEastRegActivity activity;

	RegSubmitClickListener(final FundEastRegActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(final View v) {
		activity.mobile = activity.mobileInput.getText().toString();
		activity.password = activity.passwordInput.getText().toString();
		// A verification code is requested only when both isValidMobile and isValidPassword accept
		// the values; the fields keep the typed text either way.
		if (activity.isValidMobile(activity.mobile) && activity.isValidPassword(activity.password)) {
			activity.requestVerifyCode();
		}
	}
}
