/*
 * Whenever any message arrives, redraws the confirm redemption activity's table from its labels
 * and values arrays. Nothing in the message is read.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.os.Message;

class FundDetailConfirmRedemptionHandler extends Handler {
    final FundDetailConfirmRedemptionApplicationActivity activity;
    
    FundDetailConfirmRedemptionHandler(FundDetailConfirmRedemptionApplicationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.fillTable(activity.labels, activity.values);
    }
}
