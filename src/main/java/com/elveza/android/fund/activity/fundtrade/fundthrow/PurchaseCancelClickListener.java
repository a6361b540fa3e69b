package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.DialogInterface;

/**
 * 购买取消点击监听器
 */
class PurchaseCancelClickListener implements DialogInterface.OnClickListener {

    final FundThrowPurchaseActivity activity;

    PurchaseCancelClickListener(FundThrowPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button index comes here; which is ignored and the purchase goes on.
        activity.openPurchasePreview();
    }
}
