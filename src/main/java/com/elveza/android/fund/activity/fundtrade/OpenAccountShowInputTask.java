/*
 * Timer task that, when fired, asks the input method manager to show the soft keyboard for the
 * activity's bank number field, with no flags, from the timer's thread.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class OpenAccountShowInputTask extends TimerTask {

	final InputMethodManager inputMethodManager;
	final FundOpenAccountRelevanceBankCardActivity activity;
	
	OpenAccountShowInputTask(
			FundOpenAccountRelevanceBankCardActivity owner,
			InputMethodManager imm) {
		activity = owner;
		inputMethodManager = imm;
	}

	@Override
	public void run() {
		inputMethodManager.showSoftInput(activity.bankEdit, 0);
	}
}
