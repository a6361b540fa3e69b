/*
 * Runs on the UI thread after a page is parsed. It replaces the list on page 0 and appends
 * otherwise, keeps load-more on while pageNumber is below the page count, and ends the refresh
 * only for page 0.
 */
package com.elveza.android.fund.news.activity;

import java.util.ArrayList;

/**
 * 更新列表task.
 */
class UpdateListTask implements Runnable {

	final FundInfoHomeActivity activity;
	final ArrayList newItems;
	final int pageIndex;

	UpdateListTask(FundInfoHomeActivity activity, ArrayList newItems, int pageIndex) {
		this.activity = activity;
		this.newItems = newItems;
		this.pageIndex = pageIndex;
	}

	@Override
	public void run() {
		if (activity.pageNumber == 0) {
			activity.newsList.clear();
		}
		activity.newsList.addAll(newItems);
		activity.pullableList.setBottomEnable(activity.pageNumber < pageIndex);
		activity.adapter.notifyDataSetChanged();
		if (activity.pageNumber == 0) {
			activity.pullableList.onRefreshComplete(null, 0);
		}
	}

}
