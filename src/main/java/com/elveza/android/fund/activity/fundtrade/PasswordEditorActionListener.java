/*
 * Makes the keyboard's Go action on the password field press the title bar's right button, but
 * only while that button is enabled.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 密码输入回车监听器
 */
class PasswordEditorActionListener implements TextView.OnEditorActionListener {

    final FundForgetPasswordStep2 step;

    PasswordEditorActionListener(FundForgetPasswordStep2 step) {
        this.step = step;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (step.titleBar.getRightButton().isEnabled()) {
                step.titleBar.getRightButton().performClick();
            }
            // Go counts as handled even when the button is disabled. Any other action returns
            // false, so default editor handling still runs.
            return true;
        }
        return false;
    }
}
