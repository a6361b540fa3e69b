/*
 * Click handler that asks FundBuyUtil.callPhone to dial a fixed hotline number, with the feedback
 * screen as the context.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.util.FundBuyUtil;

class FeedBackHotlineListener implements View.OnClickListener {

    final FundFeedBack feedBack;

    FeedBackHotlineListener(FundFeedBack feedBack){
        this.feedBack = feedBack;
    }

    @Override
    public void onClick(View v) {
        final String hotLineNumber = "400-0000-000";
        FundBuyUtil.callPhone(feedBack, hotLineNumber);
    }

}
