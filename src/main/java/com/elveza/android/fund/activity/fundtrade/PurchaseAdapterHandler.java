/*
 * Whatever the message, replaces the activity's fund adapter with a new PurchaseListAdapter and
 * attaches it to fundListView. It then calls filterFunds; the message content is ignored.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.os.Message;

/** 购买适配器处理器 */
class PurchaseAdapterHandler extends Handler {
    final FundPurchaseActivity activity;

    PurchaseAdapterHandler(FundPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.fundAdapter = new PurchaseListAdapter(activity);
        activity.fundListView.setAdapter(activity.fundAdapter);
        activity.filterFunds();
        super.handleMessage(msg);
    }
}
