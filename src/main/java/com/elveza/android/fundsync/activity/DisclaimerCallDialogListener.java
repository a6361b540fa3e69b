/*
 * Positive-button handler for the call dialog raised by DisclaimerWebViewClient. It passes the
 * client's activity to FundBuyUtil.handleCallResult and ignores which button index was reported.
 */
package com.elveza.android.fundsync.activity;

import android.content.DialogInterface;

import com.elveza.android.fund.util.FundBuyUtil;

class DisclaimerCallDialogListener implements DialogInterface.OnClickListener {
	final DisclaimerWebViewClient webClient;

	DisclaimerCallDialogListener(final DisclaimerWebViewClient c) {
		this.webClient = c;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		FundBuyUtil.handleCallResult(webClient.activity);
	}
}
