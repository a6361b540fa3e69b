/*
 * Runnable that asks the pay activity to update its fee display when run.
 */
package com.elveza.android.fund.activity.fundtrade;

class PayRefreshTask implements Runnable {
    final FundPayActivity activity;

    PayRefreshTask(FundPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateFeeDisplay();
    }
}
