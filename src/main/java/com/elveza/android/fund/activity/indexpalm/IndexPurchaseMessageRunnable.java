/*
 * A Runnable carrying two texts for the purchase page's discount views, so the update can be
 * posted and applied later.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.view.View;

class IndexPurchaseMessageRunnable implements Runnable {
    final FundIndexPurchaseActivity activity;
    final String tipText;
    final String valueText;

    IndexPurchaseMessageRunnable(final FundIndexPurchaseActivity activity, final String tipText, final String valueText) {
        this.activity = activity;
        this.tipText = tipText;
        this.valueText = valueText;
    }

    @Override
    public void run() {
        // A null or blank tip leaves hqbDiscount untouched and never hides it. A non-null value
        // replaces the bank-card text, even when that value is empty.
        if (this.tipText != null && !this.tipText.trim().equals("")) {
            activity.hqbDiscount.setVisibility(View.VISIBLE);
            activity.hqbDiscount.setText(this.tipText);
        }
        if (this.valueText != null) {
            activity.bankcardDiscount.setText(this.valueText);
        }
    }
}
