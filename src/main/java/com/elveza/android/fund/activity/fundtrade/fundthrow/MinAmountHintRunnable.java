/*
 * Writes the minimum-purchase warning into the amount alert view, with the minimum shown in red
 * with two decimals and an optional extra hint appended after a comma.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.text.Html;

import com.elveza.android.fund.util.StringUtils;

import java.text.DecimalFormat;

class MinAmountHintRunnable implements Runnable {

    final FundThrowPurchaseActivity activity;
    final String hint;

    MinAmountHintRunnable(FundThrowPurchaseActivity activity, String hint) {
        this.activity = activity;
        this.hint = hint;
    }

    @Override
    public void run() {
        // The number part of the pattern always gives two decimals; for example, a minBuyAmount of
        // 10 is shown as 10.00.
        DecimalFormat format = new DecimalFormat("购买金额不能低于<font color='#ff0000'>#0.00</font>元");
        if (!StringUtils.isBlank(hint)) {
            activity.moneyAlertView.setText(Html.fromHtml(StringUtils.formatHtml(format.format(activity.minBuyAmount)) + "," + hint));
        } else {
            activity.moneyAlertView.setText(Html.fromHtml(StringUtils.formatHtml(format.format(activity.minBuyAmount))));
        }
    }
}
