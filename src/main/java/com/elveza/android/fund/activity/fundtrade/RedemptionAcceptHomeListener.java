/*
 * Click listener that navigates back to FundTradeMainActivity through PageBackStack, whichever
 * view was clicked.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

/** 赎回受理首页监听器 */
class RedemptionAcceptHomeListener implements View.OnClickListener {
    final FundRedemptionAcceptActivity activity;

    RedemptionAcceptHomeListener(FundRedemptionAcceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PageBackStack.navigateBackTo(activity, FundTradeMainActivity.class);
    }
}
