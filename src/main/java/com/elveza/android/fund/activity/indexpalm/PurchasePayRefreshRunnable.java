/*
 * Runnable that calls the purchase payment screen's updateFeeDisplay when run.
 */
package com.elveza.android.fund.activity.indexpalm;

class PurchasePayRefreshRunnable implements Runnable {
    final FundIndexPurchasePayActivity activity;

    PurchasePayRefreshRunnable(FundIndexPurchasePayActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.updateFeeDisplay();
    }
}
