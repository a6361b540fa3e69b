/*
 * Shows each prompt posted by ModifyPasswordClickListener as a titled alert with one confirm
 * button. Unlike the login error dialogs, this one can be dismissed with back.
 */
package com.elveza.android.fundsync.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * 密码提示
 * 
 */
class PasswordTipHandler extends Handler {

	final FundEastModifyPasswordActivity owner;

	PasswordTipHandler(FundEastModifyPasswordActivity fundEastModifyPasswordActivity) {
		this.owner = fundEastModifyPasswordActivity;
	}
	
	public void handleMessage(Message msg) {
		// msg.obj must be a String or null, or this cast throws ClassCastException.
		String messageText = (String) msg.obj;
		AlertDialog.Builder builder = new AlertDialog.Builder(owner);
		builder.setTitle("温馨提示").setMessage(messageText).setCancelable(true)
				.setPositiveButton("确定", new PasswordTipCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
		super.handleMessage(msg);
	}
}
