/*
 * Checks the phone number on the first SMS verification step before asking the user to confirm
 * sending. With spaces removed, the number must be non-empty, pass step.isValidPhone and equal
 * step.mobilePhone. The first failing check shows a toast or message and stops the click. When all
 * pass, a confirm dialog stored in step.dialog shows the number, and its confirm button goes to
 * ConfirmSendSmsListener.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.smb.R;

/**
 * 发送验证短信按钮监听器
 */
class SendSmsClickListener implements View.OnClickListener {

    final FundForgetPasswordVerifySmsStep1 step;

    SendSmsClickListener(FundForgetPasswordVerifySmsStep1 step) {
        this.step = step;
    }

    @Override
    public void onClick(View v) {
        String mPhone = step.phoneEdit.getText().toString().replaceAll(" ", "");
        if (mPhone == null || "".equals(mPhone)) {
            Toast.makeText(step.getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!step.isValidPhone(mPhone)) {
            Toast.makeText(step.getApplicationContext(), "请输入合法的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Even a valid number is refused unless it matches the reserved mobile number exactly,
        // after the spaces are removed.
        if (!mPhone.equals(step.mobilePhone)) {
            DialogUtil2.showMessage(step, "验证提示", "输入的手机号码和预留手机号码不一致，请核对重试");
            return;
        }

        step.dialog = new AlertDialog.Builder(step).setTitle(step.getString(R.string.dialog_title)).setMessage("示例理财将发送验证短信至：\n" + mPhone)
                .setPositiveButton("确定", new ConfirmSendSmsListener(this)).setNegativeButton("取消", null).create();
        // 显示对话框
        step.dialog.show();
    }
}
