/*
 * Runnable that asks the pay activity to refresh its bank card views when run.
 */
package com.elveza.android.fund.activity.fundtrade;

class PayLoadTask implements Runnable {
    final FundPayActivity activity;

    PayLoadTask(FundPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshBankCardViews();
    }
}
