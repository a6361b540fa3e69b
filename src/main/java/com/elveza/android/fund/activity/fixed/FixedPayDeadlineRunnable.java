/*
 * When run, shows the activity's nextWorkDay followed by the " 20:00后" suffix in the NAV date
 * view.
 */
package com.elveza.android.fund.activity.fixed;

class FixedPayDeadlineRunnable implements Runnable {

	final FundFixedPayActivity activity;

	FixedPayDeadlineRunnable(FundFixedPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
        activity.navDateView.setText(activity.nextWorkDay
                + " 20:00后");
	}
}
