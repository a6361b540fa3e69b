/*
 * Handler on the search screen that reads the result list's count and then passes each message to
 * the base Handler.
 */
package com.elveza.android.fund.activity;

import android.os.Handler;
import android.os.Message;

class SearchCountHandler extends Handler {
    final FundSearchActivity outer;

    SearchCountHandler(FundSearchActivity fundsearchactivity) {
        outer = fundsearchactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if(outer.resultList.getCount() == 1);
        super.handleMessage(message);
    }
}
