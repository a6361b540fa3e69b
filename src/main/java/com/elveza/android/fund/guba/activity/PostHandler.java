package com.elveza.android.fund.guba.activity;

import android.os.Handler;
import android.os.Message;

class PostHandler extends Handler {
    final FundbarPostArticleActivity activity;

    PostHandler(FundbarPostArticleActivity fundbarPostArticleActivity) {
        activity = fundbarPostArticleActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message retries opening the stock database, whatever its what value.
        activity.openStockDatabase();
        super.handleMessage(msg);
    }
}
