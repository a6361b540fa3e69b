/*
 * Whichever button is pressed, the click goes to the watchlist page's reloadAll, which does the
 * rebuild; this listener keeps no state of its own.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

/**
 * After the import dialog is dismissed, the watchlist is rebuilt with the imported funds.
 */
class ImportSuccessDialogListener implements DialogInterface.OnClickListener {
	final FundSelfSelectedActivity activity;

	ImportSuccessDialogListener(FundSelfSelectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.reloadAll();
	}
}
