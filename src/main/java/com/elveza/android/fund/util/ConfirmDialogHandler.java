/*
 * Shows a two-button dialog with a fixed title and the String from each message's obj, on the
 * given looper. DialogUtil2.showConfirmDialog passes the main looper.
 */
package com.elveza.android.fund.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elveza.android.fund.util.log.Logger;

final class ConfirmDialogHandler extends Handler
{
	final Activity activity;
	final DialogInterface.OnClickListener negativeListener;
	final String negativeText;
	final DialogInterface.OnClickListener positiveListener;

	ConfirmDialogHandler(Looper looper, Activity activity,
			DialogInterface.OnClickListener negativeListener, String negativeText,
			DialogInterface.OnClickListener positiveListener)
	{
		super(looper);
		this.activity = activity;
		this.negativeListener = negativeListener;
		this.negativeText = negativeText;
		this.positiveListener = positiveListener;
	}

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			// The positive button carries a fixed label and runs negativeListener. The negative
			// button shows negativeText and runs positiveListener, so the caller's confirm action
			// sits on the negative side of the dialog.
			new AlertDialog.Builder(this.activity)
					.setTitle("温馨提示")
					.setMessage((String) msg.obj)
					.setPositiveButton("取消", this.negativeListener)
					.setNegativeButton(this.negativeText, this.positiveListener).create().show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.error("Toaster", this.activity.getClass().getSimpleName());
		}
	}
}
