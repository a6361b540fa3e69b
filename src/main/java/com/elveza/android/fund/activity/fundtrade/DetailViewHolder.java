/*
 * Caches one list row's text views so that a recycled row is bound without repeating findViewById
 * lookups.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.widget.TextView;

class DetailViewHolder {
	final FundMyAssertDetailActivity activity;

	DetailViewHolder(FundMyAssertDetailActivity owner) {
		activity = owner;
	}

	TextView bankMsgView;
	TextView holdNumView;

	TextView availableNumView;
	TextView referenceWorthView;
	TextView incomeView;
	TextView handleView;

}
