/*
 * Leaves the login screen by setting FundSelfSelectFundManagerActivity.syncResultCode as the
 * result and then going back through PageBackStack.
 */
package com.elveza.android.fundsync.activity;

import android.view.View;

import com.elveza.android.fund.activity.FundSelfSelectFundManagerActivity;
import com.elveza.android.fund.util.PageBackStack;

class ReturnResultClickListener implements View.OnClickListener  {

	final FundEastLoginActivity owner;

	ReturnResultClickListener(FundEastLoginActivity fundEastLoginActivity) {
		this.owner = fundEastLoginActivity;
	}

	//返回结果码
	public void onClick(View v) {
		// The result is set before goBack, so it is in place when this screen closes.
		owner.setResult(FundSelfSelectFundManagerActivity.syncResultCode);
		PageBackStack.goBack(owner);
	}
}
