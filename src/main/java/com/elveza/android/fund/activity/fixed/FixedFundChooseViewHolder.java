/*
 * Caches a row's seven TextViews, including the action button, so recycled rows skip findViewById.
 */
package com.elveza.android.fund.activity.fixed;

import android.widget.TextView;

class FixedFundChooseViewHolder {
	TextView nameText,codeText,wfProfitText,dateText,sevenDaysRateText,noteText,handleButton;
	final FundFixedFundPurchaseChooseActivity activity;

	FixedFundChooseViewHolder(
			FundFixedFundPurchaseChooseActivity activity) {
		this.activity = activity;
	}
}
