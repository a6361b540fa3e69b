/*
 * Animation listener for NavigateBarNoAnim. Its three callbacks are empty, and it only holds a
 * reference to its bar.
 */
package com.elveza.android.fund.ui;

import android.view.animation.Animation;

/**
 * NavigateBarNoAnim keeps this listener but starts no animation, so it has nothing to do.
 */
class NavigateBarNoAnimAnimationListener implements Animation.AnimationListener {
	final NavigateBarNoAnim bar;

	NavigateBarNoAnimAnimationListener(NavigateBarNoAnim bar) {
		this.bar = bar;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Unlike NavigateBar's listener, the end of an animation changes no state here.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
