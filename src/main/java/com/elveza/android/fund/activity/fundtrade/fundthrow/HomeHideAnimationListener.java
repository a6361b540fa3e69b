/*
 * Runs the hide animation of FundThrowHomeActivity's floating layer: the cover view is removed as
 * soon as the animation starts, and addLayout and its parent are hidden once it ends.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;
import android.view.animation.Animation;

class HomeHideAnimationListener implements Animation.AnimationListener {

	final FundThrowHomeActivity	homeActivity;

	HomeHideAnimationListener(FundThrowHomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		homeActivity.addLayout.setVisibility(View.INVISIBLE);
		// The parent becomes GONE, so it no longer takes up layout space.
		homeActivity.addParentLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		homeActivity.coverView.setVisibility(View.GONE);
	}
}
