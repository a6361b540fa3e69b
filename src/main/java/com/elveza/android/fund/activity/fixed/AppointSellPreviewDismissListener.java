/*
 * Dialog button handler for the appoint-sell preview page that only cancels the dialog, leaving
 * the page and its input as they are.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.DialogInterface;

class AppointSellPreviewDismissListener implements DialogInterface.OnClickListener {

	final FundFixedFundAppointSellPreviewActivity activity;
	
	AppointSellPreviewDismissListener(FundFixedFundAppointSellPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
	}
}
