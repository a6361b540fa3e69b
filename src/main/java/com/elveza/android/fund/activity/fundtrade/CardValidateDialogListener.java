/*
 * Dialog button listener that sets result code 1 on the validation activity before leaving it
 * through PageBackStack, so the result is already in place.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

import com.elveza.android.fund.util.PageBackStack;

class CardValidateDialogListener implements DialogInterface.OnClickListener {
    final FundBankCardValidateActivity activity;

    CardValidateDialogListener(FundBankCardValidateActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(1);
        PageBackStack.goBack(activity);
    }
}
