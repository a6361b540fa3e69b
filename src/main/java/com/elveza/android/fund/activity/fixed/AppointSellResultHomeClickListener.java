/*
 * Click handler on the appoint-sell result page that returns to FundFixedHomeActivity through
 * PageBackStack.navigateBackTo instead of opening a new page.
 */
package com.elveza.android.fund.activity.fixed;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class AppointSellResultHomeClickListener implements View.OnClickListener {

	final FundFixedFundAppointSellResultActivity activity;
	
	AppointSellResultHomeClickListener(FundFixedFundAppointSellResultActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		PageBackStack.navigateBackTo(activity, FundFixedHomeActivity.class);
	}

}
