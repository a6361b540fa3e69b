/*
 * Receives the messages a CallbackHandler hands over from handleMessage.
 */
package com.elveza.android.fund.util;

import android.os.Message;

public interface MessageCallback {
	void onMessage(Message message);
}
