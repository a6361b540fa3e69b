/*
 * Opens FundDisclaimerActivity from the purchase page when the view it is attached to is tapped.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fundsync.activity.FundDisclaimerActivity;

class FixedFundDisclaimerClickListener implements View.OnClickListener {
	final FundFixedFundPurchaseNextActivity activity;
	FixedFundDisclaimerClickListener(FundFixedFundPurchaseNextActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// onFinished runs before leaving. The disclaimer page gets a fixed title,
		// ApiUrls.dqbRuleUrl and style 10.
		activity.onFinished();
		Intent intent = new Intent(activity, FundDisclaimerActivity.class);
		intent.putExtra("title", "定期宝交易、收益规则");
		intent.putExtra("url",ApiUrls.dqbRuleUrl);
		// The style is put as an int extra, so the receiving page must read it with getIntExtra.
		intent.putExtra("style", 10);
		activity.startActivity(intent);
	}

}
