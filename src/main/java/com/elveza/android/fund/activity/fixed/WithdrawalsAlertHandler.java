package com.elveza.android.fund.activity.fixed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class WithdrawalsAlertHandler extends Handler {

	final FundFixedWithdrawalsActivity activity;

	WithdrawalsAlertHandler(
			FundFixedWithdrawalsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Marks the activity inactive, then shows the confirm dialog for the "alertmsg" text and the
	 * item in msg data.
	 */
	public void handleMessage(Message msg) {
		activity.isActive = false;
		Bundle bundle = msg.getData();
		String alertmsg = bundle.getString("alertmsg");

		// A new dialog is built unless one is already showing, so each message's own text and
		// bundle are used.
		if (activity.alertDialog3 == null || !activity.alertDialog3.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity);
			builder.setTitle("温馨提示")
					.setMessage(alertmsg)
					.setCancelable(false)
					.setPositiveButton("确认",
							new WithdrawalsAlertConfirmListener(
									this, bundle))
					.setNegativeButton("取消",
							new WithdrawalsAlertCancelListener(
									this));
			activity.alertDialog3 = builder.create();
			activity.alertDialog3.show();
		}
		// Shows the dialog if it is not showing. Right after creation it is already showing, so show is not
		// called twice.
		if (!activity.alertDialog3.isShowing()) {
			activity.alertDialog3.show();
		}
		super.handleMessage(msg);
	}
}
