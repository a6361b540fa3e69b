/*
 * Negative button of the withdrawal alert dialog. The click does nothing here; the AlertDialog
 * closes itself when the button is pressed.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class WithdrawalsAlertCancelListener implements DialogInterface.OnClickListener {
    final WithdrawalsAlertHandler owner;

    WithdrawalsAlertCancelListener(WithdrawalsAlertHandler ownerHandler) {
        owner=ownerHandler;
    }

    @Override public void onClick(DialogInterface dialog, int id)
    {
        //不做任何处理
    }
}
