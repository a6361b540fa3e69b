/*
 * Submits the SMS verification step. The trimmed code is checked only for being non-empty: an
 * empty code shows a toast and nothing is sent, while any other code leads to
 * step.submitVerifyCode.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;
import android.widget.Toast;

/**
 * 提交验证按钮监听器
 */
class VerifyCodeClickListener implements View.OnClickListener {

    final FundForgetPasswordVerifySmsStep2 step;

    VerifyCodeClickListener(FundForgetPasswordVerifySmsStep2 step) {
        this.step = step;
    }

    @Override
    public void onClick(View v) {
        String validateCode = step.codeEdit.getText().toString().trim();
        if (validateCode == null || "".equals(validateCode)) {
            Toast.makeText(step.getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        step.submitVerifyCode();
    }
}
