/*
 * Runnable that calls startCountdown on the second SMS step, so it can be scheduled as a Runnable.
 */
package com.elveza.android.fund.activity.fundtrade;

class Step2CountdownRunnable implements Runnable {
    final VerifySmsStep2 step;

    Step2CountdownRunnable(VerifySmsStep2 verifySmsStep2) {
        this.step = verifySmsStep2;
    }

    @Override
    public void run() {
        this.step.startCountdown();
    }
}
