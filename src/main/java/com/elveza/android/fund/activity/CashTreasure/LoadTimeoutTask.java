/*
 * Timer task that runs once the load wait ends. It shows a load-timeout message whose confirm
 * button is handled by ConfirmClickListener, which holds this task.
 */
package com.elveza.android.fund.activity.CashTreasure;

import com.elveza.android.fund.util.DialogUtil2;

import java.util.TimerTask;

class LoadTimeoutTask extends TimerTask {
    final FundCashTreasureActivity activity;

    LoadTimeoutTask(FundCashTreasureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogUtil2.showMessageWithListener(activity, "温馨提示", "加载超时", "确认", new ConfirmClickListener(this));
    }
}
