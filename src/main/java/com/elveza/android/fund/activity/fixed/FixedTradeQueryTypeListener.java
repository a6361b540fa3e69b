/*
 * Before each request it shows loading, posts 899 so the handler clears the old rows and footers,
 * and resets hasMore and pageIndex to page 1. Tab indexes 0, 1 and 2 map to queryType 1, 2 and 3
 * and the same request type. Any other index clears the list without sending a request.
 */
package com.elveza.android.fund.activity.fixed;

import com.elveza.android.fund.ui.NavigateClickListener;

/**
 * Reloads the trade list from the first page for the chosen query type (1, 2 or 3).
 */
class FixedTradeQueryTypeListener implements NavigateClickListener {

	final FundFixedTradeQueryActivity activity;

	FixedTradeQueryTypeListener(FundFixedTradeQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNavigateClicked(int index) {
		activity.showLoading();

		activity.postMessage(899, null);
		activity.hasMore = false;
		activity.pageIndex = 1;
		switch (index) {

		case 0:
			activity.queryType = 1;
			activity.requestTradeList(String.valueOf(1),
					activity.pageIndex);
			break;
		case 1:
			activity.queryType = 2;
			activity.requestTradeList(String.valueOf(2),
					activity.pageIndex);
			break;
		case 2:
			activity.queryType = 3;
			activity.requestTradeList(String.valueOf(3),
					activity.pageIndex);
			break;
		}
	}
}
