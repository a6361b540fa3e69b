/*
 * When the purchase page's dialog is cancelled, by the back key or by a cancel() call, the
 * activity is handed to PageBackStack.goBack.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.DialogInterface;

import com.elveza.android.fund.util.PageBackStack;

class IndexPurchaseCancelListener implements DialogInterface.OnCancelListener {
    final FundIndexPurchaseActivity activity;

    IndexPurchaseCancelListener(FundIndexPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PageBackStack.goBack(this.activity);
    }
}
