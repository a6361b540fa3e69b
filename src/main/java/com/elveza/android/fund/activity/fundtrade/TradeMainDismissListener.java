/*
 * Hides the trade main screen's hint bar on click. It then asks the captured view for a new layout
 * so the space the bar took is given back.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;

class TradeMainDismissListener implements View.OnClickListener {
    final FundTradeMainActivity activity;
    final View view;

    TradeMainDismissListener(FundTradeMainActivity fundTradeMainActivity, View view) {
        activity=fundTradeMainActivity;
        this.view=view;
    }

    @Override
    public void onClick(View v) {
        activity.hintLayout.setVisibility(View.GONE);
        // 隐藏后重新布局
        view.requestLayout();
    }
}
