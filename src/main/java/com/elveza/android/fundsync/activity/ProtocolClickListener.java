/*
 * Opens registration: a non-blank URL from the activity's getRegUrl is shown in
 * FundDisclaimerActivity, and otherwise the native FundEastRegActivity starts.
 */
package com.elveza.android.fundsync.activity;

import android.content.Intent;
import android.view.View;

class ProtocolClickListener implements View.OnClickListener {
	final FundEastLoginActivity owner;

	ProtocolClickListener(FundEastLoginActivity fundEastLoginActivity) {
		this.owner = fundEastLoginActivity;
	}

	// 手机注册账号
	public void onClick(View v) {
		try {
			owner.prepareToLeave();
			Intent intent = new Intent();
			String url = owner.getRegUrl();
			// A URL that is blank after trim, such as "  ", counts as no URL and takes the native
			// screen.
			if (!url.trim().equals("")) {
				intent.setClass(owner, FundDisclaimerActivity.class);
				intent.putExtra("title", "注册");
				intent.putExtra("url", url.trim());
				intent.putExtra("style", 10);
				owner.startActivity(intent);
			} else {
				intent.setClass(owner, FundEastRegActivity.class);
				owner.startActivity(intent);
			}
		} catch (Exception ex) {
			// Any exception, including a null URL from getRegUrl, falls back to
			// FundEastRegActivity, and prepareToLeave is called again first.
			owner.prepareToLeave();
			Intent intent = new Intent();
			intent.setClass(owner, FundEastRegActivity.class);
			owner.startActivity(intent);
		}
	}
}
