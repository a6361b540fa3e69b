/*
 * Counterpart of HomeHideAnimationListener: addLayout becomes visible only after the animation
 * ends, and addParentLayout is not touched here, so the parent must already be visible for the
 * layer to appear.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;
import android.view.animation.Animation;

/**
 * 显示浮层的动画监听器：开始时显示遮罩，结束时显示浮层。
 */
class HomeShowAnimationListener implements Animation.AnimationListener {

	final FundThrowHomeActivity	homeActivity;

	HomeShowAnimationListener(FundThrowHomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		homeActivity.addLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		homeActivity.coverView.setVisibility(View.VISIBLE);
	}
}
