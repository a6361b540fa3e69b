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
        // Every message requests a new token, whatever its what value.
        activity.requestNewToken();
        super.handleMessage(msg);
    }
}
