/*
 * Whenever a message arrives, redraws the confirm conversion-in activity's table from its labels
 * and values. Nothing in the message is read.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.os.Message;

class FundDetailConfirmConversionInHandler extends Handler {
    final FundDetailConfirmFundConversionInActivity activity;
    
    FundDetailConfirmConversionInHandler (FundDetailConfirmFundConversionInActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.fillTable(activity.labels, activity.values);
    }
}
