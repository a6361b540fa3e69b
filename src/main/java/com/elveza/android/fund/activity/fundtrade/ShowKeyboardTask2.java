/*
 * Timer task that shows the soft keyboard for the activity's bank card field.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask2 extends TimerTask {
    final FundOpenAccountRelevanceBankCardActivity activity;

    final InputMethodManager inputMethodManager;

    ShowKeyboardTask2(FundOpenAccountRelevanceBankCardActivity activity, InputMethodManager inputMethodManager) {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void run() {
        // The flags are 0, so no extra show options are requested; this runs on the Timer's
        // thread.
        inputMethodManager.showSoftInput(activity.bankEdit, 0);
    }
}
