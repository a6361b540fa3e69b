/*
 * Dialog key listener for the transfer screen. When the back key is released, it ends the
 * activity's loading state, pops the page back stack and consumes the event. Every other key or
 * action is passed on to the dialog.
 */
package com.elveza.android.fund.activity.CashTreasure;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.elveza.android.fund.util.PageBackStack;

class ExitKeyListener implements DialogInterface.OnKeyListener {
    final FundCashTransferActivity activity;

    ExitKeyListener(FundCashTransferActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            activity.cancelLoading();
            PageBackStack.goBack(activity);
            return true;
        }
        return false;
    }
}
