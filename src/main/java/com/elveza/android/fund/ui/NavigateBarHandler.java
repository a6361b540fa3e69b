/*
 * Handler that applies a tab selection to NavigateBar. It reads the clicked index from msg.what,
 * recolours the bar's buttons and then calls the bar's click listener.
 */
package com.elveza.android.fund.ui;

import android.os.Handler;
import android.os.Message;

/**
 * msg.what is the clicked button. It gets the selected text colour, the others the plain one
 * (grey when shouldChangeTextAppearance is set), and then the listener is called.
 */
class NavigateBarHandler extends Handler {
	final NavigateBar bar;

	NavigateBarHandler(NavigateBar bar) {
		this.bar = bar;
	}

	@Override
	public void handleMessage(Message msg) {
		int index = msg.what;
		// With no buttons the recolouring is skipped, but the listener is still given the index.
		if (bar.buttons != null) {
			for (int i = 0; i < bar.buttons.length; i++) {
				if (i == index) {
					bar.buttons[i].setTextColor(bar.selectTextColor);
				} else {
					bar.buttons[i].setTextColor(bar.shouldChangeTextAppearance ? bar.unselectedTextColor : bar.textColor);
				}
			}
		}
		if (bar.onNavigateClickedListener != null) {
			bar.onNavigateClickedListener.onTabClicked(index);
		}
	}
}
