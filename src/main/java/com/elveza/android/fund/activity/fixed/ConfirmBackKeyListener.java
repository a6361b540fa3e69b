/*
 * Key listener for the withdrawal-confirm page's dialogs that consumes the back key so back cannot
 * close them, while any other key falls through to default handling.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConfirmBackKeyListener implements DialogInterface.OnKeyListener {

	final FundFixedWithdrawalsConfirmActivity activity;
	
	ConfirmBackKeyListener(FundFixedWithdrawalsConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
