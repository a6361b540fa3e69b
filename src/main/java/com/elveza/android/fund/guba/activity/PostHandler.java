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
        // Every message requests a new token, whatever its what value.
        activity.requestNewToken();
        super.handleMessage(msg);
    }
}
