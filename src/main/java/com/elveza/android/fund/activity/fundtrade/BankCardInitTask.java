/*
 * Runnable that, when run, asks the bank card activity to set up its card views, so that work can
 * be posted to run later.
 */
package com.elveza.android.fund.activity.fundtrade;

class BankCardInitTask implements Runnable {
    final FundOpenAccountRelevanceBankCardActivity activity;

    BankCardInitTask(FundOpenAccountRelevanceBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initBankCardViews();
    }
}
