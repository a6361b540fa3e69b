/*
 * Receives a finished search's SecurityId list, marks each entry as selected when
 * QueryRecordManager has a record for its code, and replaces the activity's results with them. It
 * then posts REFRESH_ITEM, shows the results and resets queryDone; if a keystroke set pendingFlag
 * meanwhile, it notifies the thread waiting on queryRunnable so the query runs again.
 */
package com.elveza.android.fund.activity;

import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.util.account.QueryRecordManager;

import java.util.List;

class SearchResultHandler extends Handler {
    final FundSearchActivity outer;

    SearchResultHandler(FundSearchActivity fundsearchactivity) {
        outer = fundsearchactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        List list = (List)message.obj;
        outer.results.clear();
        int i = list.size();
        if(i > 0)
        {
            for(int j = 0; j < i; j++)
            {
                SecurityId securityid = (SecurityId)list.get(j);
                securityid.setSelected(QueryRecordManager.getInstance().hasRecord(securityid.getCode()));
                outer.results.add(securityid);
            }

        }
        outer.refreshHandler.sendEmptyMessage(FundSearchActivity.REFRESH_ITEM);
        outer.showResults();
        outer.queryDone = false;
        if(outer.pendingFlag)
        {
            synchronized(outer.queryRunnable)
            {
                outer.queryRunnable.notify();
            }
        }
        outer.pendingFlag = false;
    }
}
