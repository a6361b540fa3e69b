/*
 * Opens the splash link only when it starts with "http", which also covers https, and clears
 * canGoHome before goToAd runs.
 */
package com.elveza.android.fund.activity;

import android.view.View;

/**
 * URL点击
 */
class SplashUrlClickListener implements View.OnClickListener {

	final FundSplashActivity activity;

	SplashUrlClickListener(FundSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.splashBean.getLink().startsWith("http")) {
			// 跳转到连接指向地址
			activity.canGoHome = false;
			activity.goToAd();
		}
	}
}
