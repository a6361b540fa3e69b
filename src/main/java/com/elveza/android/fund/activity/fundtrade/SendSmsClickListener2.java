/*
 * Click handler on the first SMS step that checks the phone number typed into phoneEdit before
 * confirming where the SMS goes. Spaces are stripped first. An empty result, or one that
 * isValidPhone rejects, shows a toast. A valid number opens a confirm dialog, kept in step.dialog,
 * whose OK button hands off to SendSmsConfirmListener.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.elveza.android.smb.R;

class SendSmsClickListener2 implements View.OnClickListener {
    final VerifySmsStep1 step;

    SendSmsClickListener2(VerifySmsStep1 verifySmsStep1) {
        this.step = verifySmsStep1;
    }

    @Override
    public void onClick(View v) {
        // Example: digits typed in groups separated by spaces are checked as one unbroken digit
        // string.
        String phoneNumber = this.step.phoneEdit.getText()
                .toString()
                .replaceAll(" ", "");
        if (phoneNumber != null && !"".equals(phoneNumber)) {
            if (!this.step.isValidPhone(phoneNumber)) {
                Toast.makeText(this.step.getApplicationContext(),
                        "请输入合法的手机号码",
                        0)
                        .show();
            } else {
                this.step.dialog = new AlertDialog.Builder(
                        this.step).setTitle(this.step.getString(R.string.dialog_title))
                        .setMessage("示例应用将发送验证短信至：\n" + phoneNumber)
                        .setPositiveButton("确定", new SendSmsConfirmListener(this))
                        .setNegativeButton("取消", null)
                        .create();
                this.step.dialog.show();
            }
        } else {
            Toast.makeText(this.step.getApplicationContext(), "请输入手机号码", 0).show();
        }
    }
}
