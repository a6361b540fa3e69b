/*
 * Runnable that merges one fetched page of notices into the archives activity's list, meant to run
 * where the adapter may be touched.
 */
package com.elveza.android.fund.activity;

import java.util.List;

class FundArchivesListUpdater implements Runnable {
	final FundDetailArchivesActivity activity;
	final List list;

	FundArchivesListUpdater(FundDetailArchivesActivity aty, List bean) {
		this.activity = aty;
		this.list = bean;
	}

	@Override
	public void run() {
		// A page shorter than 20 items disables the bottom control.
		this.activity.noticeList.setBottomEnable(this.list.size() >= 20);
		// Page 0 replaces the whole list; later pages append, and only page 0 completes the
		// pull-to-refresh.
		if (this.activity.pageIndex == 0)
			this.activity.noticeBeans.clear();
		this.activity.noticeBeans.addAll(this.list);
		this.activity.noticeAdapter.notifyDataSetChanged();
		if (this.activity.pageIndex == 0)
			this.activity.noticeList.onRefreshComplete(null, 0);
	}
}
