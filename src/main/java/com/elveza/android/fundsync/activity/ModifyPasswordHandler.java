/*
 * Runs after a password change succeeds. For any message, it clears the activity's three password
 * fields and shows a success dialog whose OK button returns through PageBackStack by way of
 * ModifyPasswordSuccessListener.
 */
package com.elveza.android.fundsync.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class ModifyPasswordHandler extends Handler {
	final FundEastModifyPasswordActivity activity;

	ModifyPasswordHandler(final FundEastModifyPasswordActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public void handleMessage(final Message msg) {
		activity.oldPasswordInput.setText("");
		activity.newPasswordInput.setText("");
		activity.confirmPasswordInput.setText("");
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("修改密码成功！").setCancelable(true)
				.setPositiveButton("确定", new ModifyPasswordSuccessListener(this));
		builder.create().show();
		super.handleMessage(msg);
	}
}
