/*
 * Submit on the verification screen. An empty or whitespace-only code posts a msgAlert (1005) with
 * arg1 0, so the user stays on the page to retype.
 */
package com.elveza.android.fundsync.activity;

import android.os.Message;
import android.view.View;

class VerifySubmitClickListener implements View.OnClickListener {
	final FundEastRegVerificationActivity activity;

	VerifySubmitClickListener(final FundEastRegVerificationActivity a) {
		this.activity = a;
	}

	@Override
	final public void onClick(final View v) {

		if (activity.codeInput.getText().toString().trim().equals("")) {
			final Message msg = new Message();
			msg.what = 1005;
			msg.obj = "验证码错误,请重新输入";
			msg.arg1 = 0;
			activity.messageHandler.sendMessage(msg);
		} else {
			// Otherwise the trimmed code goes to submitRegister, which builds and sends the
			// registration request.
			activity.submitRegister(activity.codeInput.getText().toString().trim());
		}
	}
}
