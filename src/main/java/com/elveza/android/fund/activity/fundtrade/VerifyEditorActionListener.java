/*
 * Editor action listener that treats the keyboard's Go action on the verify screen as a tap on the
 * title bar's right button.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class VerifyEditorActionListener implements TextView.OnEditorActionListener {

    final FundOpenAccountRelevanceBankCardVerifyActivity activity;

    VerifyEditorActionListener(FundOpenAccountRelevanceBankCardVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_GO triggers the click; other actions are ignored.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            activity.titleBar.getRightButton().performClick();
        }
        // Returning false leaves the event unconsumed, so the default editor action handling still
        // runs after the click.
        return false;
    }

}
