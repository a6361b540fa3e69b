/*
 * Main-thread handler that applies chart updates on the ranking trend activity: what 0 redraws the
 * paint view, and what 9 shows a formatted net value in the text view.
 */
package com.elveza.android.fund.activity;

/**
 * 图表加载Handler
 */
class RankingChartHandler extends android.os.Handler {
    final FundDetailRankingTrendActivity activity;

    RankingChartHandler(FundDetailRankingTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        if (msg.what == 0) {
            activity.paintView.drawAll();
            activity.paintView.invalidate();
        } else if (msg.what == 9) {
            // msg.obj must be a String here, or the cast throws ClassCastException.
            activity.textView.setText(activity.formatNetValue((String) msg.obj));
        }
        super.handleMessage(msg);
    }
}
