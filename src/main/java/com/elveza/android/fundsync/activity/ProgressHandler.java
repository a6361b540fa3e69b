/*
 * Drives the login activity's one shared progressDialog15 from message codes. A what of 1 creates
 * and shows a spinner titled with the app name, a what of 0 relabels an existing spinner, and any
 * other code is ignored.
 */
package com.elveza.android.fundsync.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.elveza.android.smb.R;

/**
 * 用于显示进度对话框的handler
 * 
 */
class ProgressHandler extends Handler{
	final FundEastLoginActivity owner;

	
	ProgressHandler(FundEastLoginActivity loginActiviy) {
		this.owner = loginActiviy;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			// The null check means a 0 message that arrives before any 1 message does nothing.
			if (owner.progressDialog15 != null) {
				owner.progressDialog15.setMessage("正在获取自选基金");
			}
		} else if (msg.what == 1) {
			// A new dialog is made only when none is showing, so repeated 1 messages do not stack
			// spinners.
			if (owner.progressDialog15 == null
					|| !(owner.progressDialog15.isShowing())) {
				owner.progressDialog15 = new ProgressDialog(owner);
				owner.progressDialog15.setCanceledOnTouchOutside(false);
				owner.progressDialog15
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				owner.progressDialog15.setTitle(owner.getResources()
						.getString(R.string.app_name));
				owner.progressDialog15.setMessage("登录中,请稍候");
				owner.progressDialog15.setIndeterminate(false);
				owner.progressDialog15.setCancelable(true);

				// If show() throws, the dialog stays created but not shown.
				try {
					owner.progressDialog15.show();
				} catch (Exception e) {
				}
			}
		}
	}
}
