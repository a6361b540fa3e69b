/*
 * Shows a two-button dialog with a fixed title and the String from each message's obj, on the
 * looper it was built with. DialogUtil2.showChoiceDialog supplies the main looper and both button
 * labels and listeners.
 */
package com.elveza.android.fund.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elveza.android.fund.util.log.Logger;

final class ChoiceDialogHandler extends Handler
{
	final Activity activity;
	final String positiveText;
	final DialogInterface.OnClickListener positiveListener;
	final String negativeText;
	final DialogInterface.OnClickListener negativeListener;

	ChoiceDialogHandler(Looper looper, Activity activity, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener)
	{
		super(looper);
		this.activity = activity;
		this.positiveText = positiveText;
		this.positiveListener = positiveListener;
		this.negativeText = negativeText;
		this.negativeListener = negativeListener;
	}

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			// The confirm text and listener go on the positive button and the cancel pair go on
			// the negative button, in the order showChoiceDialog passes them. A null listener
			// leaves its button only closing the dialog, as AlertDialog buttons do.
			new AlertDialog.Builder(this.activity)
					.setTitle("温馨提示")
					.setMessage((String) msg.obj)
					.setPositiveButton(this.positiveText, this.positiveListener)
					.setNegativeButton(this.negativeText, this.negativeListener).create().show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.error("Toaster", this.activity.getClass().getSimpleName());
		}
	}
}
