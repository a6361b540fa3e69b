/*
 * Click handler that unchecks the purchase page's radioBankCard. It is the counterpart of
 * IndexPurchaseClearFirstCheckListener, which unchecks radioHqb.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.view.View;

class IndexPurchaseClearSecondCheckListener implements View.OnClickListener {
    final FundIndexPurchaseActivity activity;

    IndexPurchaseClearSecondCheckListener(FundIndexPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.radioBankCard.setChecked(false);
    }
}
