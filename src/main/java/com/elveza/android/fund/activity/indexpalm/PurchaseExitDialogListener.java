/*
 * Dialog button handler for the index purchase screen. When clicked it navigates back through
 * PageBackStack.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.DialogInterface;

import com.elveza.android.fund.util.PageBackStack;

class PurchaseExitDialogListener implements DialogInterface.OnClickListener {
    final FundIndexPurchaseActivity activity;

    PurchaseExitDialogListener(FundIndexPurchaseActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PageBackStack.goBack(activity);
    }
}
