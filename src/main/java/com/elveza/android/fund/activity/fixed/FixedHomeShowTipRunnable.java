/*
 * When run, puts the stored text into the home page's hint text view and then makes the hint
 * layout visible. FixedHomeHideTipClickListener hides it again.
 */
package com.elveza.android.fund.activity.fixed;

import android.view.View;

class FixedHomeShowTipRunnable implements Runnable {

	final FundFixedHomeActivity activity;
	final String text;

	FixedHomeShowTipRunnable(FundFixedHomeActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		activity.hintText.setText(text);
		activity.hintLayout.setVisibility(View.VISIBLE);
	}
}
