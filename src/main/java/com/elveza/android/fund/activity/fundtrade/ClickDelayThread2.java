/*
 * Timer thread started on a first click; it sleeps 350 ms and then checks the owner's enabled
 * flag. If no second click has re-armed the flag meanwhile, it re-arms the flag itself and posts
 * the view to resetHandler.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Message;
import android.view.View;

/**
 * 点击延迟线程 - 用于区分单击与双击
 */
class ClickDelayThread2 extends Thread {
    final DebouncedClickListener owner;
    final View view;

    ClickDelayThread2(DebouncedClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(350); // 延迟 350ms
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!this.owner.enabled) {
            this.owner.enabled = true;
            Message msg = this.owner.resetHandler.obtainMessage();
            msg.obj = this.view;
            this.owner.resetHandler.sendMessage(msg);
        }
    }
}
