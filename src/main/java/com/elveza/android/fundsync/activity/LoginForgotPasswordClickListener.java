/*
 * Forgot-password click on the login screen. After calling prepareForgotPassword on the activity,
 * it opens FundDisclaimerActivity with the passport change-password URL and a title extra, so the
 * recovery page loads in that web activity.
 */
package com.elveza.android.fundsync.activity;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.util.UrlConstants;

class LoginForgotPasswordClickListener implements View.OnClickListener {
	final FundEastLoginActivity activity;

	LoginForgotPasswordClickListener(final FundEastLoginActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(final View v) {
		activity.prepareForgotPassword();
		final Intent intent = new Intent();
		intent.putExtra("url", UrlConstants.ApiUrls.passportChangePassUrl);
		intent.putExtra("title", "找回密码");
		intent.setClass(activity, FundDisclaimerActivity.class);
		activity.startActivity(intent);
	}
}
