/*
 * Handler that shows the text in msg.obj as a result dialog: what 0 gives a single non-cancelable
 * confirm button leading to the bank card page, what 1 gives a cancelable dialog with cancel and a
 * retry that rechecks authorization.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class ResultDialogHandler extends Handler {
	final FundOpenAccountBankCardAddJHWebActivity activity;

	ResultDialogHandler(FundOpenAccountBankCardAddJHWebActivity owner) {
		activity = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		String text = (String) msg.obj;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(text).setCancelable(false);
		if (msg.what == 0) {
			builder.setNegativeButton("确定", new GoBankCardListener(this));
			activity.errorDialog = builder.create();
			activity.errorDialog.setCancelable(false);
		} else if (msg.what == 1) {
			builder.setNegativeButton("取消", null).setPositiveButton("重新确认",
					new RetryAuthListener(this));
			activity.errorDialog = builder.create();
			activity.errorDialog.setCancelable(true);
		}
		// For any other what, the dialog already held in errorDialog is shown again.
		activity.errorDialog.show();
		super.handleMessage(msg);
	}
}
