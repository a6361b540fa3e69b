/*
 * Handles the close button of the over-limit amount warning that AmountTextWatcher builds; it
 * keeps the watcher, and its click handler does nothing.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.DialogInterface;

class AmountDialogClickListener implements DialogInterface.OnClickListener {
    final AmountTextWatcher watcher;

    AmountDialogClickListener(AmountTextWatcher amountTextWatcher) {
        this.watcher = amountTextWatcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
