/*
 * Renders the purchase screen's minimum amount message: activity.minLimit is formatted inside an
 * HTML red font tag and set on minValueView.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.text.Html;

import com.elveza.android.fund.util.StringUtils;

import java.text.DecimalFormat;

class PurchaseMinAmountRunnable implements Runnable {
    final FundIndexPurchasePayActivity activity;

    PurchaseMinAmountRunnable(FundIndexPurchasePayActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        // Single quotes in a DecimalFormat pattern mark #ff0000 as literal text, so only #0.00
        // formats the number, e.g. 100 becomes 100.00.
        DecimalFormat df = new DecimalFormat("购买金额不能低于<font color='#ff0000'>#0.00</font>元");
        String html = df.format(activity.minLimit);
        activity.minValueView.setText(Html.fromHtml(StringUtils.normalizeBrackets(html)));
    }
}
