/*
 * Click listener that does nothing, so attaching it makes a view take clicks with no effect.
 */
package com.elveza.android.fund.activity.fixed;

import android.view.View;

class FixedSellResultNoOpClickListener implements View.OnClickListener {

	final FundFixedFundSellResultActivity activity;

	FixedSellResultNoOpClickListener(FundFixedFundSellResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Do nothing
	}
}
