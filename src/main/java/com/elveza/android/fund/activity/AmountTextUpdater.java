/*
 * A Runnable that writes one fixed amount, captured when it is built, into the home activity's
 * amount text, formatted by FundTradeMainActivity.formatAmount.
 */
package com.elveza.android.fund.activity;

import com.elveza.android.fund.activity.fundtrade.FundTradeMainActivity;

/**
 * 显示金额文本的Runnable
 */
class AmountTextUpdater implements Runnable {
    final FundHomeActivity activity;
    final double amount;

    AmountTextUpdater(FundHomeActivity activity, double amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void run() {
        activity.amountText.setText(FundTradeMainActivity.formatAmount(amount));
    }
}
