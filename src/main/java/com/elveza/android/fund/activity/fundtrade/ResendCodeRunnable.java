/*
 * When run, calls startCountdown on the second SMS verification step it was constructed with.
 */
package com.elveza.android.fund.activity.fundtrade;

/**
 * 重发验证码任务
 */
class ResendCodeRunnable implements Runnable {

    final FundForgetPasswordVerifySmsStep2 step;

    ResendCodeRunnable(FundForgetPasswordVerifySmsStep2 step) {
        this.step = step;
    }

    @Override
    public void run() {
        step.startCountdown();
    }

}
