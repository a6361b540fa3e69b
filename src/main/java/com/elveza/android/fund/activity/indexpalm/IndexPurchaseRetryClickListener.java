/*
 * Dialog button handler that calls the purchase page's goToPayPage whatever button index it
 * receives.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.DialogInterface;

class IndexPurchaseRetryClickListener implements DialogInterface.OnClickListener {
    final FundIndexPurchaseActivity activity;

    IndexPurchaseRetryClickListener(FundIndexPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.goToPayPage();
    }
}
