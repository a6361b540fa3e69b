/*
 * Tells a single click from a double click through the enabled flag it shares with
 * ClickDelayThread2. A click while enabled disarms the flag and starts the 350 ms timer. A click
 * while disarmed re-arms the flag and calls onSecondClick at once, so the timer then sends no
 * first click.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.view.View;

/**
 * 区分单击与双击的点击监听器
 */
final class DebouncedClickListener implements View.OnClickListener {
    final ViewClickCallback callback;
    boolean enabled;
    Handler resetHandler; // 重置状态处理器

    DebouncedClickListener(ViewClickCallback callback) {
        this.callback = callback;
        this.enabled = true;
        this.resetHandler = new ClickResetHandler(this);
    }

    @Override
    public void onClick(View view) {
        if (this.enabled) {
            this.enabled = false;
            new ClickDelayThread2(this, view).start(); // 首次点击延迟处理
        } else {
            this.enabled = true;
            this.callback.onSecondClick(view); // 二次点击立即处理
        }
    }
}
