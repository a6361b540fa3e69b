/*
 * Opens the SMS verification flow from the login screen by starting VerifySmsStep1.
 */
package com.elveza.android.fundsync.activity;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.fundtrade.VerifySmsStep1;

class OpenSmsVerifyListener implements View.OnClickListener {

	final FundEastLoginActivity owner;

	OpenSmsVerifyListener(FundEastLoginActivity fundEastLoginActivity) {
		this.owner = fundEastLoginActivity;
	}

	//开通短信认证
	public void onClick(View v) {
		// prepareToLeave runs before startActivity, the same order the other navigation listeners
		// here use.
		owner.prepareToLeave();
		Intent i = new Intent(owner, VerifySmsStep1.class);
		owner.startActivity(i);
	}
}
