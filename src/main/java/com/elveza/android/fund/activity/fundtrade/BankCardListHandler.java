/*
 * Handler that, on any message, hands the activity's bankCards and bankListInformation to its
 * bankCardListView. The message contents are ignored.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.os.Message;

class BankCardListHandler extends Handler {
    final FundBankCardListActivity activity;

    BankCardListHandler(FundBankCardListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
    	//说明：此处不做非空判断，可能bankCards为空
    	activity.bankCardListView.setData(activity.bankCards, activity.bankListInformation);
    }
}
