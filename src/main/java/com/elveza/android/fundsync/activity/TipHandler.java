/*
 * Shows a titled tip alert for the String in msg.obj with one confirm button. The dialog stays
 * cancelable by default, and the activity's isActive flag is left unchanged.
 */
package com.elveza.android.fundsync.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * 显示一个提示
 * 
 */
class TipHandler extends Handler {

	final FundEastLoginActivity owner;

	TipHandler(FundEastLoginActivity fundEastLoginActivity) {
		this.owner = fundEastLoginActivity;
	}

	public void handleMessage(Message msg) {
		String messageText = (String) msg.obj;
		AlertDialog.Builder builder = new AlertDialog.Builder(owner);
		builder.setTitle("温馨提示")
				.setMessage(messageText)
				.setPositiveButton("确定", new TipCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
		super.handleMessage(msg);
	}
}
