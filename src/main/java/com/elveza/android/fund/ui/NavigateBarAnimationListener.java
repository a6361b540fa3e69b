/*
 * Animation callback that finishes a NavigateBar indicator slide. It updates the bar's shared
 * position field and posts the clicked index to the bar's handler.
 */
package com.elveza.android.fund.ui;

import android.view.animation.Animation;

/**
 * Ends NavigateBar's slide: the clicked button's left edge becomes the start of the next slide,
 * and the handler recolours the buttons and tells the listener.
 */
class NavigateBarAnimationListener implements Animation.AnimationListener {
	final NavigateBar bar;

	NavigateBarAnimationListener(NavigateBar bar) {
		this.bar = bar;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Stored before the message is sent, so the next slide starts where this one ended.
		bar.indicatorLeft = bar.targetLeft;
		bar.handler.sendEmptyMessage(bar.clickedIndex);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
