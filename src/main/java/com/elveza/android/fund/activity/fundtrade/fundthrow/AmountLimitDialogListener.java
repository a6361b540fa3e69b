/*
 * Serves as the click handler for the close button of the amount-limit alert. It keeps the text
 * watcher that built it and does nothing when clicked.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.DialogInterface;

class AmountLimitDialogListener implements DialogInterface.OnClickListener {

    final AmountTextWatcher2 textWatcher;

    AmountLimitDialogListener(AmountTextWatcher2 textWatcher) {
        this.textWatcher = textWatcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
