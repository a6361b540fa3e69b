/*
 * Wraps an AlertDialog.Builder so that showing the dialog can run later, as a Runnable on whatever
 * thread runs it.
 */
package com.elveza.android.fund.util;

import android.app.AlertDialog;

final class DialogShower implements Runnable {
	final AlertDialog.Builder builder;

	DialogShower(AlertDialog.Builder builder) {
		this.builder = builder;
	}

	public void run() {
		builder.show();
	}
}
