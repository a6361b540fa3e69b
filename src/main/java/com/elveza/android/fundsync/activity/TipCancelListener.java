/*
 * Confirm button of TipHandler's dialog; pressing it only cancels the dialog.
 */
package com.elveza.android.fundsync.activity;

import android.content.DialogInterface;

class TipCancelListener implements DialogInterface.OnClickListener{
	final TipHandler owner;

	TipCancelListener(TipHandler tipHandler) {
		this.owner = tipHandler;
	}
	
	// 关闭提示框
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
