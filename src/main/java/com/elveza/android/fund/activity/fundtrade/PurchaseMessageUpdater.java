/*
 * Writes discount texts into the purchase screen. A non-blank title goes into hqbDiscountText,
 * which is made visible, and any non-null content replaces bankcardDiscountText.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;

/** 购买消息更新器 */
class PurchaseMessageUpdater implements Runnable {
    final FundPurchaseActivity activity;
    final String title;
    final String content;

    PurchaseMessageUpdater(FundPurchaseActivity activity, String title, String content) {
        this.activity = activity;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        // A null or whitespace-only title leaves the view's text and visibility untouched.
        if (title != null && !title.trim().equals("")) {
            activity.hqbDiscountText.setVisibility(View.VISIBLE);
            activity.hqbDiscountText.setText(title);
        }

        if (content != null) {
            activity.bankcardDiscountText.setText(content);
        }
    }
}
