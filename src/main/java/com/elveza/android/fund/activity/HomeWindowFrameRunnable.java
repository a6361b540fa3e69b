/*
 * Reads the home screen's visible window frame and stores its top edge through
 * DeviceUtil.setStatusBarHeight.
 */
package com.elveza.android.fund.activity;

import android.graphics.Rect;

import com.elveza.android.fund.util.DeviceUtil;

class HomeWindowFrameRunnable implements Runnable {

    final FundHomeActivity activity;

    HomeWindowFrameRunnable(FundHomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Rect frame = new Rect();
        // The frame depends on the window's layout, so run before the decor view is laid out it
        // may come back empty with a top of 0.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // 可见区域的顶部即状态栏高度
        DeviceUtil.setStatusBarHeight(frame.top);
    }

}
