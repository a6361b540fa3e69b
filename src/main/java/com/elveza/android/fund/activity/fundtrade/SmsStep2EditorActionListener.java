/*
 * Editor action listener on the second SMS step that taps the title bar's right button when the
 * keyboard's Go action fires. It always returns false, so the editor's own handling of the action
 * still runs afterwards.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SmsStep2EditorActionListener implements TextView.OnEditorActionListener {
    final VerifySmsStep2 step;

    SmsStep2EditorActionListener(VerifySmsStep2 verifySmsStep2) {
        this.step = verifySmsStep2;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 当键盘输入法的动作按钮为GO
        if (actionId == EditorInfo.IME_ACTION_GO) {
            this.step.titleBar.getRightButton().performClick();
        }
        return false;
    }
}
