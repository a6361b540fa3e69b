/*
 * When the splash animation ends, goes to the home page if no ad is shown, and otherwise only
 * hides the splash view and stays on the page.
 */
package com.elveza.android.fund.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 闪屏页动画监听器
 */
class SplashAnimationListener implements Animation.AnimationListener {

	final FundSplashActivity activity;

	SplashAnimationListener(FundSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!activity.adShown) {
			activity.goToHome();
		} else if (activity.adShown) {
			activity.splashView
					.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
