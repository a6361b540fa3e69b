package com.elveza.android.fund.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ListAdapter;

/**
 * Runs on the thread whose looper it was created on, so adapters are swapped there.
 */
class SearchAdapterSwitchHandler extends Handler {
    final FundSearchActivity outer;

    SearchAdapterSwitchHandler(FundSearchActivity fundsearchactivity) {
        outer = fundsearchactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        // MSG_QUERY_ADAPTER shows the query results, MSG_RECORD_ADAPTER the record list; any other
        // code changes nothing.
        if(message.what == FundSearchActivity.MSG_QUERY_ADAPTER)
        {
            ListAdapter listadapter = outer.createQueryAdapter();
            outer.resultList.setAdapter(listadapter);
            if(listadapter.getCount() != 0)
                outer.resultList.setVisibility(0);
            outer.resultList.setVisibility(0);
        } else
        if(message.what == FundSearchActivity.MSG_RECORD_ADAPTER)
        {
            ListAdapter listadapter1 = outer.createRecordAdapter();
            outer.resultList.setAdapter(listadapter1);
            outer.resultList.setVisibility(0);
        }
        super.handleMessage(message);
    }
}
