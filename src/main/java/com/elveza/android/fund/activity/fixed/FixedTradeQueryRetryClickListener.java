/*
 * Swaps the load-more button for its progress view and reloads the current page.
 * FixedTradeQueryHandler's 999 message swaps them back.
 */
package com.elveza.android.fund.activity.fixed;

import android.view.View;

class FixedTradeQueryRetryClickListener implements View.OnClickListener {

	final FundFixedTradeQueryActivity activity;

	FixedTradeQueryRetryClickListener(FundFixedTradeQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMoreProgress.setVisibility(View.VISIBLE);

		activity.loadMoreButton.setVisibility(View.GONE);

		activity.loadCurrentPage();
	}
}
