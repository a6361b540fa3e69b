package com.elveza.android.fund.guba.activity;

import android.os.Handler;
import android.os.Message;

class HomeHandler extends Handler {

    final FundbarHomeActivity activity;

    HomeHandler(FundbarHomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message retries opening the stock database, whatever its what value.
        activity.openStockDatabase();
        super.handleMessage(msg);
    }
}
