/*
 * Handler for load results of the ranking chart: what 0 shows a data-error toast, and any other
 * what resets the chart to empty and shows a no-data toast.
 */
package com.elveza.android.fund.activity;

import android.widget.Toast;

/**
 * 数据加载 Handler
 */
class RankingDataHandler extends android.os.Handler {
    final FundDetailRankingTrendActivity activity;

    RankingDataHandler(FundDetailRankingTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        if (msg.what == 0)
            Toast.makeText(activity, "数据错误", Toast.LENGTH_SHORT).show();
        else { // 数据为null
            activity.textView.setText(" ");
            activity.paintView.setDates((String[]) null);
            activity.paintView.setValues((String[]) null);
            activity.paintView.setIndex(-1);
            // The emptied chart is repainted through loadHandler message 0, and interceptTouch is
            // set so taps stop selecting points before 1006 is sent on.
            activity.loadHandler.sendEmptyMessage(0);
            activity.interceptTouch = true;
            Toast.makeText(activity, "无数据", Toast.LENGTH_SHORT).show();
            activity.handler.sendEmptyMessage(1006);
        }
        super.handleMessage(msg);
    }
}
