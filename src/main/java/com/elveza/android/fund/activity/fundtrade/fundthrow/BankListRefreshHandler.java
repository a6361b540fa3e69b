/*
 * Redraws the bank list whenever any message arrives, whatever its what code, by telling the
 * activity's adapter that its data changed.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.os.Handler;
import android.os.Message;

/**
 * 银行列表刷新Handler
 */
class BankListRefreshHandler extends Handler {

    final FundThrowSelectBankListActivity activity;

    BankListRefreshHandler(FundThrowSelectBankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.bankAdapter.notifyDataSetChanged();
    }
}
