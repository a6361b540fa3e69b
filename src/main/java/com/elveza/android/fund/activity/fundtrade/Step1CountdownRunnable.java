/*
 * Runnable that calls startCountdown on the first SMS step, so that call can be scheduled wherever
 * a Runnable is accepted.
 */
package com.elveza.android.fund.activity.fundtrade;

class Step1CountdownRunnable implements Runnable {

    final VerifySmsStep1 step;

    Step1CountdownRunnable(VerifySmsStep1 verifySmsStep1) {
        this.step = verifySmsStep1;
    }

    @Override
    public void run() {
        this.step.startCountdown();
    }
}
