/*
 * Refreshes on click by sending message 1003 to callbackHandler, then calling requestBaseInfo.
 */
package com.elveza.android.fund.activity;

import android.view.View;

class TrendRefreshClickListener implements View.OnClickListener {
	final FundDetailTrendCurrencyActivity activity;

	TrendRefreshClickListener(FundDetailTrendCurrencyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.callbackHandler.sendEmptyMessage(1003);
		activity.requestBaseInfo();
	}
}
