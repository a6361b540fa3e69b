/*
 * On any message, fills the fund conversion activity's table from its labels and values arrays.
 * The message content is not read.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.os.Message;

class FundDetailConversionHandler extends Handler {
    final FundDetailFundConversionActivity activity;

    FundDetailConversionHandler(FundDetailFundConversionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.fillTable(activity.labels, activity.values);
    }
}
