/*
 * Wraps a DialogInterface so that button listeners get a DialogCallback whose dismiss closes the
 * dialog. OnClickListener turns the platform's two-argument click into the one-argument onClick.
 */
package com.elveza.android.fund.util;

import android.content.DialogInterface;

/**
 * The dialog handed to a button listener, so that the listener can close it.
 */
public class DialogCallback {
	private final DialogInterface dialog;

	public DialogCallback(DialogInterface dialog) {
		this.dialog = dialog;
	}

	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * Button listener that receives the clicked dialog as a DialogCallback.
	 */
	public static abstract class OnClickListener implements DialogInterface.OnClickListener {
		public abstract void onClick(DialogCallback dialog);

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The which argument, the button that was clicked, is dropped, so every button of the
			// dialog reaches the same onClick.
			onClick(new DialogCallback(dialog));
		}
	}
}
