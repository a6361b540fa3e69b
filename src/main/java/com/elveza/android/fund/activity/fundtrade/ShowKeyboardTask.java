/*
 * Timer task that asks the input method manager to show the soft keyboard for the login activity's
 * password field when show is true, or for its username field otherwise.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 显示键盘任务
 */
class ShowKeyboardTask extends TimerTask {

    final FundLoginActivity activity;

    final boolean show;

    final InputMethodManager manager;

    ShowKeyboardTask(FundLoginActivity activity, boolean show, InputMethodManager manager) {
        this.activity = activity;
        this.show = show;
        this.manager = manager;
    }

    @Override
    public void run() {
        if (show) {
            manager.showSoftInput(activity.passwordEdit, 0);
        }
        else {
            manager.showSoftInput(activity.usernameEdit, 0);
        }
    }
}
