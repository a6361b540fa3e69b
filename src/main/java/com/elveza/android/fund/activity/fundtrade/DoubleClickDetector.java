package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.view.View;

// A second click within the wait of ClickDelayThread goes to onRightClick,
// otherwise the single click is delivered to onLeftClick.
final class DoubleClickDetector implements View.OnClickListener {

    final OnViewActionListener callback;
    /**
     * ready is true when no click is pending; the first click clears it and starts the timer
     * thread, a second one restores it.
     */
    boolean ready;
    Handler handler;

    DoubleClickDetector(OnViewActionListener callback) {
        this.callback = callback;
        ready = true;
        handler = new DelayedClickHandler(this);
    }

    @Override
    public void onClick(View v) {
        if (ready) {
            ready = false;
            new ClickDelayThread(this, v).start();
        } else {
            ready = true;
            callback.onRightClick(v);
        }
    }
}
