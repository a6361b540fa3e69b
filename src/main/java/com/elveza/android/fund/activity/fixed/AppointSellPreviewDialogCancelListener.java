/*
 * Dialog button handler for the appoint-sell preview page that cancels the dialog first and then
 * goes back one page through PageBackStack.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.DialogInterface;

import com.elveza.android.fund.util.PageBackStack;

class AppointSellPreviewDialogCancelListener implements DialogInterface.OnClickListener {

	final FundFixedFundAppointSellPreviewActivity activity;
	
	AppointSellPreviewDialogCancelListener(FundFixedFundAppointSellPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		PageBackStack.goBack(activity);
	}
}
