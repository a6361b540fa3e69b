/*
 * Handler on a given looper; on any message it shows a long toast with the stored text, using the
 * context of the DialogHelper that created it.
 */
package com.elveza.android.fund.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class ToastMessageHandler extends Handler {
	final String text;
	final DialogHelper helper;

	ToastMessageHandler(DialogHelper helper, Looper looper, String text) {
		super(looper);

		this.helper = helper;
		this.text = text;
	}

	@Override
	public void handleMessage(Message msg) {
		Toast toast = Toast.makeText(helper.context,text, Toast.LENGTH_LONG);
		toast.show();
	}
}
