/*
 * When run, enables or disables the title bar's right button on the SMS verification step,
 * following the flag given at construction.
 */
package com.elveza.android.fund.activity.fundtrade;

/**
 * 启用按钮任务
 */
class EnableButtonRunnable implements Runnable {

    final FundForgetPasswordVerifySmsStep2 step;

    final boolean enabled;

    EnableButtonRunnable(FundForgetPasswordVerifySmsStep2 step, boolean enabled) {
        this.step = step;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        step.titleBar.getRightButton().setEnabled(enabled);

    }
}
