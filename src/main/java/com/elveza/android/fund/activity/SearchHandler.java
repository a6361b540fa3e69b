/*
 * Opens the search activity's database whenever any message arrives, on the thread whose looper
 * this handler was bound to at construction.
 */
package com.elveza.android.fund.activity;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
    final FundSearchActivity activity;
    
    SearchHandler(FundSearchActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        this.activity.openDatabase();
        // Handler's own handleMessage does nothing, so the message content is never read.
        super.handleMessage(msg);
    }
}
