/*
 * Dialog click listener, wired by PurchaseNavigator.showFixedDialog, that opens the named fixed
 * purchase activity for the stored fund. It goes through startFixedRechargeActivity, which opens
 * the login screen instead when no user is logged in.
 */
package com.elveza.android.fund.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.elveza.android.fund.bean.SecurityId;

final class FixedPurchaseListener implements DialogInterface.OnClickListener
{
	final Activity activity;
	final SecurityId fund;

	FixedPurchaseListener(Activity activity, SecurityId fund)
	{
		this.activity = activity;
		this.fund = fund;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		PurchaseNavigator.startFixedRechargeActivity(this.activity,
			"com.elveza.android.fund.activity.fixed.FundFixedFundPurchaseNextActivity", this.fund);
	}
}
