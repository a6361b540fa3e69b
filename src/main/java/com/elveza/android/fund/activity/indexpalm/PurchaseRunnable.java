package com.elveza.android.fund.activity.indexpalm;

/**
 * Wraps a purchase for the activity; the amount is fixed when the runnable is built.
 */
class PurchaseRunnable implements Runnable {
    final FundIndexPurchaseActivity activity;

    final double amount;

    PurchaseRunnable(FundIndexPurchaseActivity activity,double amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void run() {
        // The balance is shown with the captured amount before the loading dialog is dismissed.
        activity.updateBalance(amount);
        this.activity.dismissLoadingDialog();
    }
}
