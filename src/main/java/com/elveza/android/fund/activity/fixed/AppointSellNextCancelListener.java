/*
 * Closes the dialog it is attached to when its button is pressed, and leaves the appoint-sell page
 * open behind it.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.DialogInterface;

class AppointSellNextCancelListener implements DialogInterface.OnClickListener {

	final FundFixedFundAppointSellNextActivity activity;
	
	AppointSellNextCancelListener(FundFixedFundAppointSellNextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
