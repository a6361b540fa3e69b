/*
 * Runs on a thread of its own and polls the page's isActive2 flag. Clearing the flag stops the
 * loop within about a second, and an interrupt stops it at once.
 */
package com.elveza.android.fund.activity;

/**
 * Ticks the estimate page once a second while it is active; every 60th tick may refresh it.
 */
class FundDetailRefreshRunnable implements Runnable {
	final FundDetailNetWorthEstimateActivity activity;

	FundDetailRefreshRunnable(FundDetailNetWorthEstimateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.isActive2) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				return;
			}
			// Checked again after the sleep so that a page which went inactive while it slept gets
			// no further tick.
			if (activity.isActive2) {
				activity.tickRefresh();
			}
		}
	}
}
