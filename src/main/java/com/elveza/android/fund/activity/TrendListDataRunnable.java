/*
 * When run, hands a prepared list of rows to the list activity's adapter through setLines; as a
 * Runnable it can be posted from elsewhere.
 */
package com.elveza.android.fund.activity;

import java.util.ArrayList;

class TrendListDataRunnable implements Runnable {
	final FundDetailTrendListActivity activity;

	final ArrayList list;

	TrendListDataRunnable(FundDetailTrendListActivity activity, ArrayList list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void run() {
		activity.adapter.setLines(list);

	}
}
