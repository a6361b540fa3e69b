/*
 * Timer for search: onFinish wakes the thread waiting on queryRunnable, but only if a keystroke is
 * pending and queryDone is false; ticks do nothing.
 */
package com.elveza.android.fund.activity;

import android.os.CountDownTimer;

public class SpeedTestTimer extends CountDownTimer {
    final FundSearchActivity outer;

    public void onFinish()
    {
        if(outer.pendingFlag)
            synchronized(outer.queryRunnable)
            {
                // notify must hold queryRunnable's monitor, hence the synchronized block around
                // it.
                if(!outer.queryDone)
                    outer.queryRunnable.notify();
            }
    }

    public void onTick(long l)
    {
    }

    public SpeedTestTimer(FundSearchActivity fundsearchactivity, long l, long l1) {
        super(l, l1);
        outer = fundsearchactivity;
    }
}
