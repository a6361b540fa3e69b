/*
 * On tap, goes from the purchase result page back to FundFixedHomeActivity through
 * PageBackStack.navigateBackTo.
 */
package com.elveza.android.fund.activity.fixed;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class FixedFundResultHomeClickListener implements View.OnClickListener {
	final FundFixedFundPurchaseResultActivity activity;
	FixedFundResultHomeClickListener(FundFixedFundPurchaseResultActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PageBackStack.navigateBackTo(activity, FundFixedHomeActivity.class);
	}
	
}
