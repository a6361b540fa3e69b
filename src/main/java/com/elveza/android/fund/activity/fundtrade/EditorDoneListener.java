/*
 * Editor action listener that treats the keyboard's Next action as a tap on the title bar's right
 * button and consumes it; other actions return false for default handling.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorDoneListener implements TextView.OnEditorActionListener {
	final FundOpenAccountInputNamePasswordActivity activity;

	EditorDoneListener(FundOpenAccountInputNamePasswordActivity owner) {
		activity = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			activity.titleBar.getRightButton().performClick();
			return true;
		}
		return false;
	}

}
