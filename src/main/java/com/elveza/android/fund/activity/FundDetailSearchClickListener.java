/*
 * On click, calls onFinished on the detail group first, then starts FundSearchActivity from the
 * group.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.view.View;

class FundDetailSearchClickListener implements View.OnClickListener {
	final FundDetailActivityGroup group;

	FundDetailSearchClickListener(FundDetailActivityGroup paramFundDetailActivityGroup) {
		this.group = paramFundDetailActivityGroup;
	}

	@Override
	public void onClick(View paramView) {
		this.group.onFinished();
		Intent localIntent = new Intent(this.group, FundSearchActivity.class);
		this.group.startActivity(localIntent);
	}
}
