/*
 * Dialog button listener with an empty click handler, used on the pay screen.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class PayDialogNoOpListener implements DialogInterface.OnClickListener {
    final FundPayActivity activity;

    PayDialogNoOpListener(FundPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
