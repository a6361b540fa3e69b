/*
 * Editor action listener on the first SMS step that treats the keyboard's Go action as a tap on
 * the title bar's right button. Returning true for Go marks the action handled, while any other
 * action returns false and keeps its default handling.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SmsStep1EditorActionListener implements TextView.OnEditorActionListener {
    final VerifySmsStep1 step;

    SmsStep1EditorActionListener(VerifySmsStep1 verifySmsStep1) {
        this.step = verifySmsStep1;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_GO) {
            this.step.titleBar.getRightButton()
                    .performClick();
            handled = true;
        }
        return handled;
    }
}
