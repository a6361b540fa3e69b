/*
 * Checks the change-password form in a fixed order and posts a prompt String through the
 * activity's tipHandler on the first rule that fails. Only input that passes every rule reaches
 * requestPasswordChange.
 */
package com.elveza.android.fundsync.activity;

import android.os.Message;
import android.view.View;

import com.elveza.android.fund.util.account.UserSession;

/**
 * 修改密码
 */
class ModifyPasswordClickListener implements View.OnClickListener {
	
	final FundEastModifyPasswordActivity owner;

	ModifyPasswordClickListener(
			FundEastModifyPasswordActivity fundEastModifyPasswordActivity) {
		this.owner = fundEastModifyPasswordActivity;
	}
	
	public void onClick(View v) {
		// Every field is compared after trim, so input of only spaces counts as empty.
		if (owner.oldPasswordInput.getText().toString().trim().length() == 0) {
			Message msg = new Message();
			msg.obj = "请输入原密码";
			owner.tipHandler.sendMessage(msg);
		} else if (owner.newPasswordInput.getText().toString().trim().length() == 0) {
			Message msg = new Message();
			msg.obj = "请输入新密码";
			owner.tipHandler.sendMessage(msg);
		} else if (owner.confirmPasswordInput.getText().toString().trim()
				.length() == 0) {
			Message msg = new Message();
			msg.obj = "请再次输入新密码";
			owner.tipHandler.sendMessage(msg);
		} else if (!owner.newPasswordInput.getText().toString().trim()
				.equals(owner.confirmPasswordInput.getText().toString().trim())) {
			// A mismatch clears both new-password fields so they are typed again together, and the
			// old password is kept.
			owner.newPasswordInput.setText("");
			owner.confirmPasswordInput.setText("");
			Message msg = new Message();
			msg.obj = "两次输入的新密码不同，请重新输入。";
			owner.tipHandler.sendMessage(msg);
		} else if (!UserSession.getInstance().getUser().getPassword()
				.equals(owner.oldPasswordInput.getText().toString().trim())) {
			// The old password must exactly equal the current UserSession user's password after
			// trim; on a mismatch only that field is cleared and focused.
			owner.oldPasswordInput.setText("");
			Message msg = new Message();
			msg.obj = "原密码错误，请重新输入。";
			owner.oldPasswordInput.requestFocus();
			owner.tipHandler.sendMessage(msg);
		} else if (owner.confirmPasswordInput.getText().toString().trim()
				.length() < 6
				|| owner.newPasswordInput.getText().toString().trim().length() < 6) {
			// The length rule runs after the old-password check, so a correct old password with a
			// five-character new one ends here and clears both new fields.
			owner.newPasswordInput.setText("");
			owner.confirmPasswordInput.setText("");
			Message msg = new Message();
			msg.obj = "您输入的新密码格式有误，请重新输入。";
			owner.oldPasswordInput.requestFocus();
			owner.tipHandler.sendMessage(msg);
		} else {
			// The trimmed new password is kept on the activity and also passed to
			// requestPasswordChange.
			owner.newPassword = owner.newPasswordInput.getText().toString()
					.trim();
			owner.requestPasswordChange(owner.newPasswordInput.getText()
					.toString().trim());
			return;
		}
	}
}
