/*
 * Key listener for preview-page dialogs that swallows the back key so back cannot close the
 * dialog.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AppointSellPreviewKeyListener implements DialogInterface.OnKeyListener {

	final FundFixedFundAppointSellPreviewActivity activity;
	
	AppointSellPreviewKeyListener(FundFixedFundAppointSellPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
		// Returning true marks back as handled, while every other key returns false and gets the
		// dialog's default handling.
		if (arg1 == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}
}
