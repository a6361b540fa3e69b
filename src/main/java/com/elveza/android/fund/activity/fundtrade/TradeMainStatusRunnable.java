/*
 * Sets the hint text on the trade main screen and then makes the hint bar visible. The text is
 * fixed when the runnable is built.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;

class TradeMainStatusRunnable implements Runnable {
    final FundTradeMainActivity activity;
    final String text;

    TradeMainStatusRunnable(FundTradeMainActivity fundTradeMainActivity, String str) {
        activity=fundTradeMainActivity;
        text=str;
    }

    @Override public void run()
    {
        activity.hintText.setText(text);
        activity.hintLayout.setVisibility(View.VISIBLE);
    }
}
