/*
 * Opens FundDisclaimerActivity on ApiUrls' passport registration URL, titled for registration,
 * after the activity's prepareToLeave. Unlike ProtocolClickListener, it passes no style extra.
 */
package com.elveza.android.fundsync.activity;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.util.UrlConstants.ApiUrls;

class RegisterClickListener implements View.OnClickListener  {
	final FundEastLoginActivity owner;

	RegisterClickListener(FundEastLoginActivity fundEastLoginActivity) {
		this.owner = fundEastLoginActivity;
	}

	// 点击注册
	public void onClick(View v) {
		owner.prepareToLeave();
		Intent intent = new Intent();
		intent.setClass(owner, FundDisclaimerActivity.class);
		intent.putExtra("url", ApiUrls.passportRegUserUrl);
		intent.putExtra("title", "注册");
		owner.startActivity(intent);
	}
}
