/*
 * Calls mergeWatchlists when posted through runOnUiThread after the last watchlist kind arrives.
 */
package com.elveza.android.fundsync.activity;

/**
 * 在主线程合并自选基金列表。
 */
class MergeTask implements Runnable {
	final FundEastLoginActivity owner;

	MergeTask(FundEastLoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.mergeWatchlists();
	}
}
