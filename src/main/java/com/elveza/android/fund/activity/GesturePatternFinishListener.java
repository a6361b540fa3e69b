/*
 * Click handler that sends code 10003 to the setup screen's messageHandler at once, the code a
 * successful setup sends after one second.
 */
package com.elveza.android.fund.activity;

import android.view.View;

class GesturePatternFinishListener implements View.OnClickListener {

    final FundGesturePatternActivity activity;

    GesturePatternFinishListener(FundGesturePatternActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.messageHandler.sendEmptyMessage(10003);
    }

}
