/*
 * Handler bound to a given looper; on any message it builds a one-button tip dialog titled 温馨提示
 * with the stored text through DialogHelper and shows it.
 */
package com.elveza.android.fund.util;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DialogMessageHandler extends Handler {
	final String text;
	final DialogHelper helper;

	DialogMessageHandler(DialogHelper helper, Looper looper, String text) {
		super(looper);

		this.helper = helper;
		this.text = text;
	}

	@Override
	public void handleMessage(Message msg) {
		Dialog ad = helper.showTwoButtonDialog("温馨提示：",
				text, "确定", null);
		helper.showDialog(ad);
	}
}
