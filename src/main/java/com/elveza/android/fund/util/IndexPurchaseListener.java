/*
 * Dialog click listener, wired by PurchaseNavigator.showIndexDialog, that opens the named index
 * purchase activity for the stored fund. It goes through startIndexRechargeActivity, which opens
 * the login screen instead when no user is logged in.
 */
package com.elveza.android.fund.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.elveza.android.fund.bean.SecurityId;

final class IndexPurchaseListener implements DialogInterface.OnClickListener
{
	final Activity activity;
	final SecurityId fund;

	IndexPurchaseListener(Activity activity, SecurityId fund)
	{
		this.activity = activity;
		this.fund = fund;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		PurchaseNavigator.startIndexRechargeActivity(this.activity,
			"com.elveza.android.fund.activity.indexpalm.FundIndexPurchaseActivity", this.fund);
	}
}
