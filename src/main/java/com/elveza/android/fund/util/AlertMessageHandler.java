/*
 * Shows a one-button alert dialog with the String from each message's obj, on the given looper.
 * Its button only cancels the dialog, through DismissClickListener.
 */
package com.elveza.android.fund.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elveza.android.fund.util.log.Logger;

final class AlertMessageHandler extends Handler
{
	final Context context;
	final String title;
	final String buttonText;

	AlertMessageHandler(Looper looper, Context context, String title, String buttonText)
	{
		super(looper);
		this.context = context;
		this.title = title;
		this.buttonText = buttonText;
	}

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
			builder.setTitle(title);
			builder.setMessage((String) msg.obj);
			// No caller code runs on click; the listener only cancels this dialog.
			builder.setPositiveButton(this.buttonText, new DismissClickListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		catch (Exception e)
		{
			// Failures, including a non-String obj, are logged under the context's class name
			// rather than thrown.
			Logger.error("Toaster", this.context.getClass().getSimpleName());
			e.printStackTrace();
		}
	}
}
