/*
 * Dialog button handler that leaves the feedback screen by passing it to PageBackStack.goBack.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

import com.elveza.android.fund.util.PageBackStack;

class FeedBackConfirmListener implements DialogInterface.OnClickListener {

    final FundFeedBack feedBack;

    FeedBackConfirmListener(FundFeedBack feedBack){
        this.feedBack = feedBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PageBackStack.goBack(feedBack);
    }

}
