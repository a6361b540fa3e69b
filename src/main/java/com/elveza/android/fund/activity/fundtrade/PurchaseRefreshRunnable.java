package com.elveza.android.fund.activity.fundtrade;

/** 购买刷新运行类 */
class PurchaseRefreshRunnable implements Runnable {
    final FundPurchaseActivity activity;
    final double amount;

    PurchaseRefreshRunnable(FundPurchaseActivity activity, double amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void run() {
        // Shows the new balance first, then closes the loading dialog.
        activity.showBalance(amount);
        activity.dismissLoadingDialog();
    }
}
