/*
 * Click handler for a withdrawal row's action label, bound to that row's TradeOrderInfo. A record
 * whose amount field holds a buy or subscription application, and whose status lacks a specific
 * marker text, is handled on the list screen: loading is shown, the record is stored as
 * fundWithdrawalsData and requestCancelInfo is called. Any other record opens
 * FundWithdrawalsConfirmActivity with the record as an extra, then onFinished is called on the
 * list activity.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.view.View;

class WithdrawalRecordClickListener implements View.OnClickListener {
    final com.elveza.android.fund.bean.fundtrade.TradeOrderInfo record;
    final FundWithdrawalsAdapter adapter;

    WithdrawalRecordClickListener(FundWithdrawalsAdapter adapter, com.elveza.android.fund.bean.fundtrade.TradeOrderInfo mItem) {
        this.adapter = adapter;
        this.record = mItem;

    }

    @Override
    public void onClick(final View v) {
        if ((this.record.getAmount().equals("买入申请")
                || this.record.getAmount().equals("认购申请")) &&
                !this.record.getStatus().contains("活期宝")) {
            this.adapter.activity.showLoading();
            this.adapter.activity.fundWithdrawalsData = this.record;
            this.adapter.activity.requestCancelInfo();
        } else {
            Intent intent = new Intent(this.adapter.activity, FundWithdrawalsConfirmActivity.class);
            intent.putExtra("fundWithdrawalsData", this.record);
            this.adapter.activity.startActivity(intent);
            this.adapter.activity.onFinished();
        }
    }
}
