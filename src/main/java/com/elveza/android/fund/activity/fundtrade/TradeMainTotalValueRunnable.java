/*
 * Writes a total value, formatted by FundTradeMainActivity.formatAmount, into textView_totalValue.
 * The value is fixed at construction, so each new total needs a new runnable.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.widget.TextView;

import com.elveza.android.smb.R;

class TradeMainTotalValueRunnable implements Runnable {
    final FundTradeMainActivity activity;
    final double totalValue;

    TradeMainTotalValueRunnable(FundTradeMainActivity fundTradeMainActivity, double totalValue) {
        activity=fundTradeMainActivity;
        this.totalValue=totalValue;
    }

    @Override public void run()
    {
        //更新总额
        ((TextView) activity.findViewById(R.id.textView_totalValue)).setText(FundTradeMainActivity.formatAmount(totalValue));
    }
}
