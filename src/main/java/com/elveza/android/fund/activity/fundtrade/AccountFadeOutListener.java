/*
 * Listens to the fade-out animation of a row on the login page's account list and leaves the start
 * and repeat callbacks empty. Only the end of the animation does any work.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.animation.Animation;

/**
 * 删除账户时行淡出的监听器: when the deleted row has faded out, the list shows the accounts that
 * are left.
 */
class AccountFadeOutListener implements Animation.AnimationListener {

	final FundLoginActivity activity;

	AccountFadeOutListener(FundLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Refreshing only at the end lets the row finish fading before the adapter redraws the
		// list without it.
		activity.accountAdapter.notifyDataSetChanged();
	}
}
