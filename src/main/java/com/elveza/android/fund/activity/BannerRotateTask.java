/*
 * On each timer tick, moves the shared static currentPosition to the next banner and posts a
 * message with arg1 1 to the activity's bannerHandler.
 */
package com.elveza.android.fund.activity;

import android.os.Message;

import java.util.TimerTask;

/**
 * 首页banner自动轮播任务
 */
class BannerRotateTask extends TimerTask {
    final FundHomeActivity activity;

    BannerRotateTask(FundHomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        FundHomeActivity.currentPosition++;
        // Reaching the adapter count wraps to 0; with no banners, the position is always reset to
        // 0.
        if (FundHomeActivity.currentPosition >= activity.bannerAdapter.getCount())
            FundHomeActivity.currentPosition = 0;

        Message msg = activity.bannerHandler.obtainMessage();
        msg.arg1 = 1;
        activity.bannerHandler.sendMessage(msg);
    }
}
