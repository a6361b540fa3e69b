/*
 * Click handler that unchecks the purchase page's radioHqb. IndexPurchaseClearSecondCheckListener
 * does the same for radioBankCard.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.view.View;

class IndexPurchaseClearFirstCheckListener implements View.OnClickListener {
    final FundIndexPurchaseActivity activity;

    IndexPurchaseClearFirstCheckListener(FundIndexPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.radioHqb.setChecked(false);
    }
}
