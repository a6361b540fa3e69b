/*
 * Shows a one-button alert dialog whose text is the String in each message's obj, on the looper
 * given at construction. DialogUtil2.showMessageWithListener passes the main looper, so the dialog
 * is built on the main thread wherever the request came from.
 */
package com.elveza.android.fund.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elveza.android.fund.util.log.Logger;

final class AlertListenerHandler extends Handler
{
	final Context context;
	final String title;
	final String buttonText;
	final DialogInterface.OnClickListener listener;

	AlertListenerHandler(Looper looper, Context context, String title, String buttonText,
			DialogInterface.OnClickListener listener)
	{
		super(looper);
		this.context = context;
		this.title = title;
		this.buttonText = buttonText;
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
			builder.setTitle(this.title);
			builder.setMessage((String) msg.obj);
			builder.setPositiveButton(this.buttonText, this.listener);
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		catch (Exception e)
		{
			// Any failure while building or showing the dialog is logged with the context's class
			// name instead of leaving the handler, including a ClassCastException from a
			// non-String obj.
			Logger.error("Toaster", this.context.getClass().getSimpleName());
			e.printStackTrace();
		}
	}
}
