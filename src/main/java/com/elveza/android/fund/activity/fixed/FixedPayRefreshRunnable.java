/*
 * When run, asks the pay activity to rebuild its bank card views through refreshBankCardViews.
 */
package com.elveza.android.fund.activity.fixed;

class FixedPayRefreshRunnable implements Runnable {

	final FundFixedPayActivity activity;

	FixedPayRefreshRunnable(FundFixedPayActivity activity) {
		this.activity = activity;
	}

    @Override
    public void run() {
		activity.refreshBankCardViews();
	}
}
