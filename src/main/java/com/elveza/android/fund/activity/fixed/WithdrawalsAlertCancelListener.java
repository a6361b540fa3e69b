/*
 * Negative-button handler for the withdrawal alert; its body is empty, so the button only does
 * what an AlertDialog button does by itself, which is close the dialog.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.DialogInterface;

class WithdrawalsAlertCancelListener implements DialogInterface.OnClickListener {

	final WithdrawalsAlertHandler parentHandler;
	
	WithdrawalsAlertCancelListener(WithdrawalsAlertHandler parentHandler) {
		this.parentHandler = parentHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {

	}
}
