/*
 * Runnable that calls refreshRelevance on the add-card activity, so the refresh can be posted or
 * scheduled rather than run inline.
 */
package com.elveza.android.fund.activity.fundtrade;

class BankCardRelevanceRefreshTask implements Runnable {
    final FundAddCardRelevanceBankCardActivity activity;

    BankCardRelevanceRefreshTask(FundAddCardRelevanceBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    	activity.refreshRelevance();
    }
}
