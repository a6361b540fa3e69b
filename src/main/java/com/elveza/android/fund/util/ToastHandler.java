/*
 * Shows the String in each message's obj as a toast on the looper it was built with;
 * DialogUtil2.showToast gives it the main looper.
 */
package com.elveza.android.fund.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler
{
	final Context context;

	ToastHandler(Looper looper, Context context)
	{
		super(looper);
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg)
	{
		Toast.makeText(this.context, (String) msg.obj, 1).show();
	}
}
