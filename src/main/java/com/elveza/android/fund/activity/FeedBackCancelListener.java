/*
 * Dialog button handler on the feedback screen that closes the dialog by cancelling it, which also
 * fires any cancel listener set on that dialog.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

class FeedBackCancelListener implements DialogInterface.OnClickListener {

    final FundFeedBack feedBack;

    FeedBackCancelListener(FundFeedBack feedBack){
        this.feedBack = feedBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
