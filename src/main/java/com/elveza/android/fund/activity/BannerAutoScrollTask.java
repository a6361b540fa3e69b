/*
 * A timer task that advances the static banner position shared through FundHomeActivity, then
 * sends bannerHandler a message with arg1 1 so the page change is handled on the handler's thread.
 */
package com.elveza.android.fund.activity;

import android.os.Message;

import java.util.TimerTask;

/**
 * 首页banner自动滚动任务
 */
class BannerAutoScrollTask extends TimerTask {
    final FundHomeActivity activity;

    BannerAutoScrollTask(FundHomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        FundHomeActivity.currentPosition++;
        // The position wraps at the adapter count: with 3 banners it goes from 2 to 3, which
        // resets to 0.
        if (FundHomeActivity.currentPosition >= activity.bannerAdapter.getCount())
            FundHomeActivity.currentPosition = 0;

        Message msg = activity.bannerHandler.obtainMessage();
        msg.arg1 = 1;
        activity.bannerHandler.sendMessage(msg);
    }
}
