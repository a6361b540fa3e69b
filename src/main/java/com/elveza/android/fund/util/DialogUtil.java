/*
 * Builds an AlertDialog from an optional title, message and up to three buttons, shows it at once
 * or through a handler, and returns the builder.
 */
package com.elveza.android.fund.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public class DialogUtil {

	/**
	 * @param handler 如果不为空，使用 handler.post，否则直接在当前线程执行
	 */
	public static AlertDialog.Builder createDialog(Context context, Handler handler, String title, String message,
			String positiveTitle, DialogInterface.OnClickListener positiveAction, String neutralTitle,
			DialogInterface.OnClickListener neutralAction, String negativeTitle,
			DialogInterface.OnClickListener negativeAction) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null)
			builder.setTitle(title);
		if (message != null) {
			builder.setMessage(message);
		}
		// A positive button is always added; if its title or its action is missing, it gets the
		// given title, or "confirm" when that is null, and no listener.
		if (positiveAction != null && positiveTitle != null) {
			builder.setPositiveButton(positiveTitle, positiveAction);
		} else {
			builder.setPositiveButton(positiveTitle == null ? "confirm" : positiveTitle, null);
		}
		if (neutralAction != null && neutralTitle != null) {
			builder.setNeutralButton(neutralTitle, neutralAction);
		}
		if (negativeTitle != null) {
			builder.setNegativeButton(negativeTitle, negativeAction);
		}
		// With a handler, the builder is wrapped in a DialogShower and posted to that handler, so
		// this method returns without showing anything itself.
		if (handler != null)
			handler.post(new DialogShower(builder));
		else
			builder.show();
		return builder;
	}

}
