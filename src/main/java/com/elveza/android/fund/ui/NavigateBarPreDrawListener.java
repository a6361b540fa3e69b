/*
 * Pre-draw listener that sizes NavigateBar's indicator to the first button and records that
 * button's left edge as the indicator's position.
 */
package com.elveza.android.fund.ui;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Sizes NavigateBar's indicator to the first button and places it under it, once that button
 * has been laid out. It then removes itself.
 */
class NavigateBarPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final NavigateBar bar;

	NavigateBarPreDrawListener(NavigateBar bar) {
		this.bar = bar;
	}

	@Override
	public boolean onPreDraw() {
		TextView first = bar.buttons[0];
		// Until the first layout the button has no width, so the listener waits for the next draw.
		if (first.getWidth() <= 0) {
			return true;
		}
		// Removed before resizing, so the layout change below, which causes another draw, does not
		// run this again.
		first.getViewTreeObserver().removeOnPreDrawListener(this);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bar.indicator.getLayoutParams();
		lp.width = first.getWidth();
		lp.height = first.getHeight();
		bar.indicator.setLayoutParams(lp);
		bar.indicatorLeft = first.getLeft();
		// Returning true lets the current draw go ahead; the new layout params take effect on the
		// following layout pass.
		return true;
	}
}
