/*
 * Dialog button listener that restarts payment by calling startPayment on the purchase activity,
 * whichever button it is attached to.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

/** 购买重试监听器 */
class PurchaseRetryListener implements DialogInterface.OnClickListener {
    final FundPurchaseActivity activity;

    PurchaseRetryListener(FundPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startPayment();
    }
}
