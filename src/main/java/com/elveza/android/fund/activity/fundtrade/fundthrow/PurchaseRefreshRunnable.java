/*
 * Calls the purchase activity's updateEstimateFees when run, so the fee-estimate refresh can be
 * posted and run later.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

class PurchaseRefreshRunnable implements Runnable {
    final FundThrowPurchaseActivity activity;

    PurchaseRefreshRunnable(FundThrowPurchaseActivity fundThrowPurchaseActivity) {
        this.activity = fundThrowPurchaseActivity;
    }

    @Override
    public void run() {
        this.activity.updateEstimateFees();
    }
}
