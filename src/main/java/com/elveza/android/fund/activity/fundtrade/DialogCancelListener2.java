/*
 * Dialog button listener that cancels the dialog it is attached to on any button click, whatever
 * the which index is.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

/**
 * 取消对话框的监听器
 */
class DialogCancelListener2 implements DialogInterface.OnClickListener {
    final FundAddCardRelevanceBankCardActivity activity;

    DialogCancelListener2(FundAddCardRelevanceBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
