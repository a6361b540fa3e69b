/*
 * Swaps the search screen's list adapter when a refresh code arrives, building the adapter from
 * the activity each time and then making the list visible (0 is View.VISIBLE), so a list hidden
 * earlier reappears with the new contents.
 */
package com.elveza.android.fund.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ListAdapter;

class SearchAdapterSwitchHandler extends Handler {
    final FundSearchActivity outer;

    SearchAdapterSwitchHandler(FundSearchActivity fundsearchactivity) {
        outer = fundsearchactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        // REFRESH_ITEM shows the query results, REFRESH_ALL the record list; any other
        // code changes nothing.
        if(message.what == FundSearchActivity.REFRESH_ITEM)
        {
            ListAdapter listadapter = outer.createQueryAdapter();
            outer.resultList.setAdapter(listadapter);
            if(listadapter.getCount() != 0)
                outer.resultList.setVisibility(0);
            outer.resultList.setVisibility(0);
        } else
        if(message.what == FundSearchActivity.REFRESH_ALL)
        {
            ListAdapter listadapter1 = outer.createRecordAdapter();
            outer.resultList.setAdapter(listadapter1);
            outer.resultList.setVisibility(0);
        }
        // super runs after either branch and for unmatched codes, so the base handling happens for
        // every message.
        super.handleMessage(message);
    }
}
