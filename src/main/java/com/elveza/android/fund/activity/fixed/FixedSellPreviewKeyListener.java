package com.elveza.android.fund.activity.fixed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the back key so the dialog cannot be dismissed with it.
 */
class FixedSellPreviewKeyListener implements DialogInterface.OnKeyListener {

	final FundFixedFundSellPreviewActivity activity;

	FixedSellPreviewKeyListener(FundFixedFundSellPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true consumes back. Every other key returns false and keeps default handling.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
