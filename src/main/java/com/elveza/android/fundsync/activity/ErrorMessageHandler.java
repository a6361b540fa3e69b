/*
 * Shows a non-cancelable alert whose text is the String carried in msg.obj, with one confirm
 * button handled by ErrorCancelListener.
 */
package com.elveza.android.fundsync.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * 反馈错误信息
 * 
 */
class ErrorMessageHandler extends Handler {
	final FundEastLoginActivity owner;

	ErrorMessageHandler(FundEastLoginActivity fundEastLoginActivity) {
		this.owner = fundEastLoginActivity;
	}

	public void handleMessage(Message msg) {
		// isActive is cleared on every message, whatever its text.
		owner.isActive = false;
		// msg.obj must be a String or null, or this cast throws ClassCastException.
		String messageText = (String) msg.obj;
		AlertDialog.Builder builder = new AlertDialog.Builder(
                owner);
		builder.setMessage(messageText)
				.setCancelable(false)
				.setPositiveButton("确定", new ErrorCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
		super.handleMessage(msg);
	}
}
