/*
 * Handler that turns a delayed single-click message into onLeftClick, passing on the view that
 * ClickDelayThread put in msg.obj.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DelayedClickHandler extends Handler {
    final DoubleClickDetector owner;

    DelayedClickHandler(DoubleClickDetector owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.callback.onLeftClick((View) msg.obj);
    }
}
