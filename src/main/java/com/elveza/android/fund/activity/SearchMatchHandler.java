/*
 * Replaces the activity's results with entries parsed from the message's string and posts
 * REFRESH_ITEM, but only when the current keyword is 1 to 6 ASCII letters or digits.
 */
package com.elveza.android.fund.activity;

import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.bean.SecurityId;

import java.util.List;

class SearchMatchHandler extends Handler {
    final FundSearchActivity outer;

    SearchMatchHandler(FundSearchActivity fundsearchactivity) {
        outer = fundsearchactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        // "AB12" passes; "AB-12" or seven characters leaves results as they were.
        if(!outer.keyword.matches("^[A-Za-z0-9]{1,6}$"))
            return;
        outer.results.clear();
        String query = (String)message.obj;
        List<SecurityId> resultList1 = FundSearchActivity.parseSearchResults(query);
        outer.results.addAll(resultList1);
        outer.refreshHandler.sendEmptyMessage(FundSearchActivity.REFRESH_ITEM);
    }
}
