/*
 * Dialog button listener with an empty click handler, for a pay-screen button that needs no extra
 * action.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class PayDialogCancelNoOpListener implements DialogInterface.OnClickListener {
    final FundPayActivity activity;

    PayDialogCancelNoOpListener(FundPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
