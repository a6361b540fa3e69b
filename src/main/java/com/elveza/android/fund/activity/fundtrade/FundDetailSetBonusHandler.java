/*
 * On any message, fills the set-bonus activity's table from its columnNames and columnValues
 * arrays. The message content is not read.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.os.Message;

class FundDetailSetBonusHandler extends Handler {
    final FundDetailSetBonusActivity activity;

    FundDetailSetBonusHandler(FundDetailSetBonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.fillTable(activity.columnNames, activity.columnValues);
    }
}
