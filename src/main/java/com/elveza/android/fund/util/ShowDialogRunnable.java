package com.elveza.android.fund.util;

import android.app.AlertDialog;

/**
 * Shows a dialog built by DialogUtil.createDialog on the thread of the handler it is posted to.
 */
class ShowDialogRunnable implements Runnable {
	final AlertDialog.Builder builder;

	ShowDialogRunnable(AlertDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public void run() {
		builder.show();
	}
}
