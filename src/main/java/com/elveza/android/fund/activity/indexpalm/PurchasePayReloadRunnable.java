/*
 * Runnable that calls the purchase payment screen's refreshBankCardList when run.
 */
package com.elveza.android.fund.activity.indexpalm;

class PurchasePayReloadRunnable implements Runnable {
    final FundIndexPurchasePayActivity activity;

    PurchasePayReloadRunnable(FundIndexPurchasePayActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.refreshBankCardList();
    }
}
