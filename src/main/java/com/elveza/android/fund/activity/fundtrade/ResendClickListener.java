/*
 * Click handler that asks the second SMS step to resend the verification code through its
 * resendVerifyCode method.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;

class ResendClickListener implements View.OnClickListener {

    final VerifySmsStep2 step;

    ResendClickListener(VerifySmsStep2 verifySmsStep2) {
        this.step = verifySmsStep2;
    }

    @Override
    public void onClick(View v) {
        this.step.resendVerifyCode();
    }
}
