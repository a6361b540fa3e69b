/*
 * Handler that refreshes the card management list by calling notifyDataSetChanged on the
 * activity's adapter whenever any message arrives.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.os.Message;

class BankCardManagementHandler extends Handler {
    final FundBankCardManagementActivity activity;

    BankCardManagementHandler(FundBankCardManagementActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        activity.adapter.notifyDataSetChanged();
    }
}
