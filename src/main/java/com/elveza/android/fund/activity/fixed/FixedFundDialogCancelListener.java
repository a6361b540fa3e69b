/*
 * Closes the error dialog when its button is pressed, by cancelling it; which button was pressed
 * is ignored.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.DialogInterface;

class FixedFundDialogCancelListener implements DialogInterface.OnClickListener{
	final FixedFundPreviewErrorHandler holder;
	FixedFundDialogCancelListener(FixedFundPreviewErrorHandler holder){
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		
	}
}
