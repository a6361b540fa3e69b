/*
 * Dialog button handler on the appoint-sell preview page that closes the dialog and then leaves
 * the page through PageBackStack.goBack.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.DialogInterface;

import com.elveza.android.fund.util.PageBackStack;

class AppointSellPreviewCancelListener implements DialogInterface.OnClickListener {

	final FundFixedFundAppointSellPreviewActivity activity;
	
	AppointSellPreviewCancelListener(FundFixedFundAppointSellPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		// This runs after cancel, so the dialog is closed before the page is left.
		PageBackStack.goBack(activity);
	}
}
