/*
 * Message handler that treats what as a tab index: it refreshes that tab, then switches the group
 * to its screen.
 */
package com.elveza.android.fund.activity;

import android.os.Handler;
import android.os.Message;

class FundDetailTabHandler extends Handler {
    final FundDetailActivityGroup group;

    FundDetailTabHandler(FundDetailActivityGroup paramFundDetailActivityGroup) {
        this.group = paramFundDetailActivityGroup;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        // An index outside activities, or a failing refresh, throws and is swallowed, so the
        // screen switch is skipped.
        try {
            this.group.activities[paramMessage.what].refresh();
            this.group.switchToScreen(paramMessage.what);
        } catch (Exception localException) {
        }
        super.handleMessage(paramMessage);
    }
}
