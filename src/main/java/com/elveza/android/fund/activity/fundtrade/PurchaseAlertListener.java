/*
 * Button listener for PurchaseHandler's notice dialog. Any press navigates back from the handler's
 * purchase activity through PageBackStack.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

import com.elveza.android.fund.util.PageBackStack;

/** 购买警告监听器 */
class PurchaseAlertListener implements DialogInterface.OnClickListener {
    final PurchaseHandler handler;

    PurchaseAlertListener(PurchaseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PageBackStack.goBack(handler.activity);
    }
}
