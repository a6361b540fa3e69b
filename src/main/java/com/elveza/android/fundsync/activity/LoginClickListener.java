/*
 * Handles the login button: blank input is reported through the activity's loginHandler, and
 * otherwise the account is passed to requestLogin.
 */
package com.elveza.android.fundsync.activity;

import android.os.Message;
import android.view.View;

class LoginClickListener implements View.OnClickListener  {

	final FundEastLoginActivity owner;

	LoginClickListener(FundEastLoginActivity fundEastLoginActivity) {
		this.owner = fundEastLoginActivity;
	}

	// 点击登录
	public void onClick(View v) {
		// Both fields are trimmed before the check, so a password of only spaces counts as empty
		// and posts the prompt.
		if (owner.accountInput.getText().toString().trim().length() == 0
				|| owner.passwordInput.getText().toString().trim().length() == 0) {
			Message msg = new Message();
			msg.obj = "请输入账号或密码";
			owner.loginHandler.sendMessage(msg);
		} else {
			// The account is trimmed and lower-cased, so " Abc " is sent as "abc".
			owner.requestLogin(owner.accountInput.getText().toString().trim()
					.toLowerCase(), false);
		}
	}
}
