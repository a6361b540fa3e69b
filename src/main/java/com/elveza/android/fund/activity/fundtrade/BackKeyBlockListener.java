/*
 * Dialog key listener for the withdrawal confirmation screen that swallows the Back key: returning
 * true for KEYCODE_BACK consumes it so the dialog stays open, while every other key returns false
 * and passes through.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyBlockListener implements android.content.DialogInterface.OnKeyListener {
    final FundWithdrawalsConfirmActivity activity;

    BackKeyBlockListener(FundWithdrawalsConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
