/*
 * Editor action listener that turns the keyboard's Go action into a tap on the title bar's right
 * button and consumes it; any other action returns false so default handling runs.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class OpenAccountEditorDoneListener implements TextView.OnEditorActionListener {
	final FundOpenAccountRelevanceBankCardActivity activity;

	OpenAccountEditorDoneListener(FundOpenAccountRelevanceBankCardActivity owner) {
		activity = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_GO) {
			activity.titleBar.getRightButton().performClick();
			return true;
		}
		return false;
	}
}
