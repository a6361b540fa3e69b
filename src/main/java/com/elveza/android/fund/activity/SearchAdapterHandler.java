/*
 * Handler that replaces the search result list's adapter with a new DataPairAdapter, passing the
 * message's what value, narrowed to a byte, as the adapter's type argument.
 */
package com.elveza.android.fund.activity;

import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.adapter.DataPairAdapter;

class SearchAdapterHandler extends Handler {
    final FundSearchActivity outer;

    SearchAdapterHandler(FundSearchActivity fundsearchactivity) {
        outer = fundsearchactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        DataPairAdapter datapairadapter = new DataPairAdapter(outer, (byte)message.what);
        outer.resultList.setAdapter(datapairadapter);
        super.handleMessage(message);
    }
}
