/*
 * Holds the three TextViews of one trade query row so the adapter can refill a recycled row
 * without looking them up again.
 */
package com.elveza.android.fund.activity.fixed;

import android.widget.TextView;

class FundFixedTradeQueryViewHolder {

	TextView codeMsgView;
	TextView amountView;
	TextView bankInfoView;
	final FundFixedTradeQueryActivity activity;

	FundFixedTradeQueryViewHolder(FundFixedTradeQueryActivity activity){
		this.activity = activity;
	}
}
