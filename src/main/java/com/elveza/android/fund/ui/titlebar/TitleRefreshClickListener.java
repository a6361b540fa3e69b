/*
 * performClick runs the button's own click listener even while the button is hidden, so tapping
 * the title acts exactly like the refresh button.
 */
package com.elveza.android.fund.ui.titlebar;

import android.view.View;

/**
 * Title-area click in title refresh mode. The second-to-right button, which that mode hides, is
 * the screen's refresh button, so the click is passed on to it.
 */
class TitleRefreshClickListener implements View.OnClickListener {
	final GTitleBar titleBar;

	TitleRefreshClickListener(GTitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {
		titleBar.secondToRightButton.performClick();
	}
}
