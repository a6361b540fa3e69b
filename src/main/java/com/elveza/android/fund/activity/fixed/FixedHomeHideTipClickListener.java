/*
 * Hides the home page's hint layout when clicked. FixedHomeShowTipRunnable makes that layout
 * visible again.
 */
package com.elveza.android.fund.activity.fixed;

import android.view.View;

class FixedHomeHideTipClickListener implements View.OnClickListener {

	final FundFixedHomeActivity activity;

	FixedHomeHideTipClickListener(FundFixedHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hintLayout.setVisibility(View.GONE);
	}
}
