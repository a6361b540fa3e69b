/*
 * Dialog button handler for the purchase-choose page that only cancels the dialog and leaves the
 * page and its list as they are.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.DialogInterface;

class PurchaseChooseCancelListener implements DialogInterface.OnClickListener {

	final FundFixedFundPurchaseChooseActivity activity;
	
	PurchaseChooseCancelListener(FundFixedFundPurchaseChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
