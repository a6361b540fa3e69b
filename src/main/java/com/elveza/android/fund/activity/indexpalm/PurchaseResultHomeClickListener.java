/*
 * When the bound view is clicked, passes FundIndexPurchaseResultActivity and the
 * FundIndexPalmHomeActivity class to PageBackStack.navigateBackTo to return to the palm home
 * screen.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class PurchaseResultHomeClickListener implements View.OnClickListener {
    final FundIndexPurchaseResultActivity activity;

    PurchaseResultHomeClickListener(FundIndexPurchaseResultActivity fundIndexPurchaseResultActivity) {
        this.activity = fundIndexPurchaseResultActivity;
    }

    @Override
    public void onClick(View view) {
        PageBackStack.navigateBackTo(activity, FundIndexPalmHomeActivity.class);
    }
}
