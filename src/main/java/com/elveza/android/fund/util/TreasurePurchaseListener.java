/*
 * Dialog click listener, wired by PurchaseNavigator.showTreasureDialog, that opens the named cash
 * product activity for the stored fund. It goes through startRechargeActivity, which opens the
 * login screen instead when no user is logged in.
 */
package com.elveza.android.fund.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.elveza.android.fund.bean.SecurityId;

final class TreasurePurchaseListener implements DialogInterface.OnClickListener
{
	final Activity activity;
	final SecurityId fund;

	TreasurePurchaseListener(Activity activity, SecurityId fund)
	{
		this.activity = activity;
		this.fund = fund;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		PurchaseNavigator.startRechargeActivity(this.activity,
			"com.elveza.android.fund.activity.CashTreasure.FundCashTreasureActivity", this.fund);
	}
}
