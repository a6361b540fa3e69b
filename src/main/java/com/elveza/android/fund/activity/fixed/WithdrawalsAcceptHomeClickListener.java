/*
 * Click handler on the withdrawal accept page that returns to FundFixedHomeActivity through
 * PageBackStack.navigateBackTo instead of opening a new page.
 */
package com.elveza.android.fund.activity.fixed;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class WithdrawalsAcceptHomeClickListener implements View.OnClickListener {
	
	final FundFixedWithdrawalsAcceptActivity activity;
	
	WithdrawalsAcceptHomeClickListener(FundFixedWithdrawalsAcceptActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		PageBackStack.navigateBackTo(activity, FundFixedHomeActivity.class);
	}
}
