/*
 * Opens FundDetailTrendListActivity for the current security, calling pushBackToGroup first and
 * passing the security id under "fund" plus a true "three" flag.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.view.View;

class CurrencyTrendListOpenListener implements View.OnClickListener {
	final FundDetailTrendCurrencyActivity activity;

	CurrencyTrendListOpenListener(FundDetailTrendCurrencyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pushBackToGroup();
		Intent trendListIntent = new Intent(activity, FundDetailTrendListActivity.class);
		trendListIntent.putExtra("fund", activity.securityId);
		trendListIntent.putExtra("three", true);
		activity.startActivity(trendListIntent);
	}
}
