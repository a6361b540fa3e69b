/*
 * On any message, rebuilds the withdrawals list view and cancels loading, then shows the empty tip
 * when withdrawalsList has no entries. The message's contents are never read.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.os.Message;

class WithdrawalsRefreshHandler extends Handler {
    final FundWithdrawalsActivity activity;

    WithdrawalsRefreshHandler(FundWithdrawalsActivity fundWithdrawalsActivity) {
        activity=fundWithdrawalsActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.initListView();
        activity.cancelLoading();

        if (activity.withdrawalsList.size() <= 0) {// 交易记录为空
            activity.showEmptyTip();
        }

    }
}
