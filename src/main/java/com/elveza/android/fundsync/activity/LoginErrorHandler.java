/*
 * Turns a message into a non-cancelable login error dialog kept in the activity's errorDialog3. It
 * offers retry and cancel when what is -2, and a single dismiss button for any other value.
 */
package com.elveza.android.fundsync.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * 登录错误信息提示
 * 
 */
class LoginErrorHandler extends Handler {
	final FundEastLoginActivity owner;

	LoginErrorHandler(FundEastLoginActivity fundEastLoginActivity) {
		this.owner = fundEastLoginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// No dialog is built once the activity is finishing, since showing one against a finishing
		// window can fail.
		if (!owner.isFinishing()) {
			owner.isActive = false;
			String messageText = (String) msg.obj;
			int style = msg.what;
			AlertDialog.Builder builder = new AlertDialog.Builder(owner);
			// When what is -2, confirm runs RetryLoginListener to log in again; any other value,
			// such as 0, gets DismissDialogListener.
			if (style == -2) {
				builder.setMessage(messageText)
						.setCancelable(false)
						.setNegativeButton("取消",
								new CancelDialogListener(this))
						.setPositiveButton("确定",
								new RetryLoginListener(this));
			} else {
				builder.setMessage(messageText).setCancelable(false)
						.setPositiveButton("确定", new DismissDialogListener(this));
			}
			// errorDialog3 holds the shown dialog until the dismiss or retry listener sets it back
			// to null.
			owner.errorDialog3 = builder.create();
			owner.errorDialog3.show();
			super.handleMessage(msg);
		}
	}
}
