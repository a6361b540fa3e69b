/*
 * Editor listener for the forget-password step. Go clicks the title bar's right button only while
 * that button is enabled, and Go is consumed even when it is disabled. Other actions return false.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ForgetPasswordEditorListener implements TextView.OnEditorActionListener {
    final FundForgetPasswordStep1 step;

    ForgetPasswordEditorListener(FundForgetPasswordStep1 step) {
        this.step = step;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (step.titleBar.getRightButton().isEnabled()) {
                step.titleBar.getRightButton().performClick();
            }
            return true;
        }
        return false;
    }
}
