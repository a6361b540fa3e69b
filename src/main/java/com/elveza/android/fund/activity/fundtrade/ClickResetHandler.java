/*
 * Receives the view posted by ClickDelayThread2 and passes it to the owner's callback as a first
 * click, on the handler's own thread.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ClickResetHandler extends Handler {
    final DebouncedClickListener owner;

    ClickResetHandler(DebouncedClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        this.owner.callback.onFirstClick((View) msg.obj);
    }
}
