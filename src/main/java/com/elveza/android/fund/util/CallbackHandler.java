/*
 * Handler that passes each received message to its callback first, then to the base Handler.
 */
package com.elveza.android.fund.util;

import android.os.Handler;
import android.os.Message;

public class CallbackHandler extends Handler {
	MessageCallback callback;

	CallbackHandler(MessageCallback c) {
		callback = c;
	}

	@Override
	public void handleMessage(Message msg) {
		callback.onMessage(msg);
		super.handleMessage(msg);
	}
}
