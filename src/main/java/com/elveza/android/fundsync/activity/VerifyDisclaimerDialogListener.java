/*
 * Find-password button of the verification screen's already-registered dialog. It opens
 * FundDisclaimerActivity on the passport change-password URL, with no title extra, so the existing
 * account's password can be recovered.
 */
package com.elveza.android.fundsync.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.elveza.android.fund.util.UrlConstants;

class VerifyDisclaimerDialogListener implements DialogInterface.OnClickListener {
	final FundEastRegVerificationActivity activity;

	VerifyDisclaimerDialogListener(final FundEastRegVerificationActivity a) {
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
