/*
 * TimerTask that toggles the soft keyboard for the post screen; it runs on the timer's thread.
 */
package com.elveza.android.fund.guba.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final FundbarPostArticleActivity activity;

    ShowKeyboardTask(FundbarPostArticleActivity fundbarPostArticleActivity) {
        activity = fundbarPostArticleActivity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Being a toggle, it hides the keyboard if it is already shown. It passes no show flags
        // and HIDE_NOT_ALWAYS as the hide flag.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
