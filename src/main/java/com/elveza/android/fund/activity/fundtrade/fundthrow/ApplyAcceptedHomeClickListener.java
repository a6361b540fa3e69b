/*
 * Handles a click on the accepted-application screen by returning to FundThrowHomeActivity through
 * PageBackStack.navigateBackTo, using the owning FundThrowApplyAcceptedActivity as the starting
 * page.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class ApplyAcceptedHomeClickListener implements View.OnClickListener {
	
	final FundThrowApplyAcceptedActivity applyAcceptedActivity;

	ApplyAcceptedHomeClickListener(FundThrowApplyAcceptedActivity applyAcceptedActivity){
		this.applyAcceptedActivity = applyAcceptedActivity;
	}
	@Override
	public void onClick(View v) {
		// 返回首页
		PageBackStack.navigateBackTo(applyAcceptedActivity,FundThrowHomeActivity.class);
	}
}
