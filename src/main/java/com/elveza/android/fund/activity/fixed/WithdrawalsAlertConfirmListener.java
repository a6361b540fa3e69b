/*
 * Positive-button handler for the withdrawal alert that continues the revoke by closing the
 * dialog, opening FundFixedWithdrawalsConfirmActivity with the order from the message bundle and
 * calling backToHome.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.elveza.android.fund.activity.fundtrade.util.FundTradeOrderDetail;

class WithdrawalsAlertConfirmListener implements DialogInterface.OnClickListener {

	final WithdrawalsAlertHandler parentHandler;
	final Bundle bundle;
	
	WithdrawalsAlertConfirmListener(WithdrawalsAlertHandler parentHandler, Bundle bundle) {
		this.parentHandler = parentHandler;
		this.bundle = bundle;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		
		Intent fixedintent = new Intent(parentHandler.activity,
				FundFixedWithdrawalsConfirmActivity.class);
		// The bundle is the message data from WithdrawalsAlertHandler and must hold a
		// FundTradeOrderDetail under "item".
		fixedintent.putExtra("fixedwithdrawals", (FundTradeOrderDetail) bundle.getSerializable("item"));
		parentHandler.activity.startActivity(fixedintent);
		parentHandler.activity.backToHome();
	}
	
}
