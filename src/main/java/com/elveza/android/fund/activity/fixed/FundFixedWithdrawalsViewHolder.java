/*
 * Caches the four TextViews of a withdrawals row, kept as the row's tag so
 * FundFixedWithdrawalsAdapter can reuse them for recycled views.
 */
package com.elveza.android.fund.activity.fixed;

import android.widget.TextView;

class FundFixedWithdrawalsViewHolder {

	TextView codeMsgView;
	TextView amountView;
	TextView handleView;
	TextView businessTypeView;
	final FundFixedWithdrawalsActivity activity;
	FundFixedWithdrawalsViewHolder(FundFixedWithdrawalsActivity activity){
		this.activity = activity;
	}
}
