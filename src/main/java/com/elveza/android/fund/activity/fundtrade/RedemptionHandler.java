/*
 * On any message, tells the activity's adapter its data changed and refreshes the view. It also
 * shows the empty tip when fundList has no entries.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.os.Message;

/** 赎回处理器 */
class RedemptionHandler extends Handler {
    final FundRedemptionActivity activity;

    RedemptionHandler(FundRedemptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.adapter.notifyDataSetChanged();
        activity.refreshView();
        if (activity.fundList.size() <= 0) {
            activity.showEmptyTip();
        }
    }
}
