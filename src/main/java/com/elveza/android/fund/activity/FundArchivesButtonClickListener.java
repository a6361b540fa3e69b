/*
 * Forwards clicks on the archives navigation bar to the activity, passing the index of the button
 * the bar reports as clicked.
 */
package com.elveza.android.fund.activity;

import android.view.View;

class FundArchivesButtonClickListener implements View.OnClickListener {
	final FundDetailArchivesActivity activity;

	FundArchivesButtonClickListener(FundDetailArchivesActivity aty) {
		this.activity = aty;
	}

	@Override
	public void onClick(View paramView) {
		this.activity.onNavigateClicked(this.activity.navBar.getClickButtonIndex());
	}
}
