/*
 * Serves as the retry button of FixedSellNextClickListener's error dialog. It closes the dialog,
 * then for each of 活期宝 info and fund info that is still not loaded, it shows loading and sends
 * that request again.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.DialogInterface;

/**
 * Reloads whichever information failed to load on the sell input page.
 */
class FixedSellNextRetryListener implements DialogInterface.OnClickListener {

	/**
	 * Holds the click listener rather than the activity, so the activity is reached through that
	 * listener's own activity field.
	 */
	final FixedSellNextClickListener activity;

	FixedSellNextRetryListener(FixedSellNextClickListener activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
        if (!activity.activity.hqbInfoLoaded) {
			activity.activity.showLoading();

			activity.activity.requestHqbInfo();
        }
        if (!activity.activity.fundInfoLoaded) {
			activity.activity.showLoading();

			activity.activity.requestFundInfo();
        }
	}
}
