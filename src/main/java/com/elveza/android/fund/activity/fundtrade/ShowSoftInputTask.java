/*
 * TimerTask that asks the input method manager to show the soft keyboard for the add-card
 * activity's bankCardEdit, with no flags. As a TimerTask, it runs on the Timer's thread.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowSoftInputTask extends TimerTask {
    final FundAddCardRelevanceBankCardActivity activity;
    final InputMethodManager inputMethodManager;

    ShowSoftInputTask(FundAddCardRelevanceBankCardActivity activity, InputMethodManager inputMethodManager) {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void run() {
        inputMethodManager.showSoftInput(activity.bankCardEdit, 0);
    }
}
