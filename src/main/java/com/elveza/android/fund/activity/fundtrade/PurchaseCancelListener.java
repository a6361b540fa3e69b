/*
 * When the dialog it is attached to is cancelled, for example by the back key, it navigates the
 * purchase activity back through PageBackStack.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

import com.elveza.android.fund.util.PageBackStack;

/** 购买取消监听器 */
class PurchaseCancelListener implements DialogInterface.OnCancelListener {
    final FundPurchaseActivity activity;

    PurchaseCancelListener(FundPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PageBackStack.goBack(activity);
    }
}
