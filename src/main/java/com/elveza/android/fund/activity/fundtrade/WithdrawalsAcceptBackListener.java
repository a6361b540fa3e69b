/*
 * Back button on the withdrawal acceptance screen. Instead of popping one page, it unwinds the
 * page back stack to the trade main activity.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class WithdrawalsAcceptBackListener implements View.OnClickListener {
    final FundWithdrawalsAcceptActivity activity;

    WithdrawalsAcceptBackListener(FundWithdrawalsAcceptActivity fundWithdrawalsAcceptActivity) {
        activity=fundWithdrawalsAcceptActivity;
    }

    @Override public void onClick(View v)
    {
        // 返回到交易主界面
        PageBackStack.navigateBackTo(activity, FundTradeMainActivity.class);
    }
}
