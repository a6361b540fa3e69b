/*
 * OK handler of the password-changed dialog. It cancels the dialog, then goes back through
 * PageBackStack from the activity held by the handler that built it.
 */
package com.elveza.android.fundsync.activity;

import android.content.DialogInterface;

import com.elveza.android.fund.util.PageBackStack;

class ModifyPasswordSuccessListener implements DialogInterface.OnClickListener {
	final ModifyPasswordHandler handler;

	ModifyPasswordSuccessListener(final ModifyPasswordHandler h) {
		this.handler = h;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
		PageBackStack.goBack(this.handler.activity);
	}
}
