/*
 * On any message, fills the confirm-buy activity's table from its labels and values arrays. The
 * message content itself is never read.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.os.Message;

class FundDetailConfirmBuyHandler extends Handler {
    final FundDetailConfirmBuyApplicationActivity activity;

    FundDetailConfirmBuyHandler(FundDetailConfirmBuyApplicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.fillTable(activity.labels, activity.values);
    }
}
