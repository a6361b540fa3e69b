/*
 * Returns from the sell result page to FundFixedHomeActivity by asking PageBackStack to navigate
 * back to that class.
 */
package com.elveza.android.fund.activity.fixed;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class FixedSellResultHomeClickListener implements View.OnClickListener {

	final FundFixedFundSellResultActivity activity;

	FixedSellResultHomeClickListener(FundFixedFundSellResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PageBackStack.navigateBackTo(activity,
				FundFixedHomeActivity.class);
		return;
	}
}
