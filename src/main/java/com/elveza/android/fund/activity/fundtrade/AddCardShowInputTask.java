/*
 * Timer task that, when it fires, asks the input method manager to show the soft keyboard for the
 * activity's bank card field, passing no flags; it runs on the timer's own thread.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class AddCardShowInputTask extends TimerTask {
	final InputMethodManager inputMethodManager;
	final FundAddCardRelevanceBankCardActivity activity;

	AddCardShowInputTask(FundAddCardRelevanceBankCardActivity owner,
			InputMethodManager imm) {
		activity = owner;
		inputMethodManager = imm;
	}

	@Override
	public void run() {
		inputMethodManager.showSoftInput(activity.bankCardEdit, 0);
	}
}
