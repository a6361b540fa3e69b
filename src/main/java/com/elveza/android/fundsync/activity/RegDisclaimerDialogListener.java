/*
 * Dialog button handler on the registration screen. It opens FundDisclaimerActivity on the
 * passport change-password URL with no title extra, and does not close the dialog itself.
 */
package com.elveza.android.fundsync.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.elveza.android.fund.util.UrlConstants;

class RegDisclaimerDialogListener implements DialogInterface.OnClickListener {
	final FundEastRegActivity activity;

	RegDisclaimerDialogListener(final FundEastRegActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final Intent intent = new Intent();
		intent.putExtra("url", UrlConstants.ApiUrls.passportChangePassUrl);
		intent.setClass(activity, FundDisclaimerActivity.class);
		activity.startActivity(intent);
	}
}
