/*
 * Checks the two new-password fields on the second forgot-password step before asking for a reset.
 * An empty repeat field or a mismatch shows a warning. Only when both match and step.checkPassword
 * accepts the password is requestPasswordReset called.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;

import com.elveza.android.fund.util.DialogUtil2;

/**
 * 输入新密码提交按钮监听器
 */
class PasswordConfirmClickListener implements View.OnClickListener {

    final FundForgetPasswordStep2 step;

    PasswordConfirmClickListener(FundForgetPasswordStep2 step) {
        this.step = step;
    }

    @Override
    public void onClick(View v) {
        String pwd1 = step.passwordEdit.getText().toString();
        String pwd2 = step.repeatEdit.getText().toString();
        // The empty-repeat check runs first, so when both fields are empty the user is asked to
        // repeat the password rather than told of a mismatch.
        if (step.repeatEdit.getText().length() == 0) {
            DialogUtil2.showWarning(step, "请重复您输入的密码！");
        }
        else if (!pwd1.equals(pwd2)) {
            DialogUtil2.showWarning(step, "两次密码输入不匹配，请检查");
        }
        else {
            if (step.checkPassword(pwd1)) {
                step.requestPasswordReset();
            }
        }
    }
}
