/*
 * Sets the table's real right-side width and redraws it, so it needs a measured right part before
 * running.
 */
package com.elveza.android.fund.activity;

import com.elveza.android.fund.activity.ranking.FundListAdapter;

/**
 * <p>
 * 描述：设置市场实时估值表格右侧实际宽度并刷新
 * </p>
 */
class MarketEstimateWidthRunnable implements Runnable {

    final FundMarketEstimateActivity host;

    MarketEstimateWidthRunnable(FundMarketEstimateActivity activity) {
        host = activity;
    }

    @Override
    public void run() {
        // Width is the right part width times the header count over columnWidthRatio, cast to int;
        // e.g. 300 with 6 headers over 4 gives 450.
        host.tableView.setRightPartActualWidth((int) (host.tableView.getRightPartWidth()
                * FundMarketEstimateActivity.sortHeaders.length / FundListAdapter.columnWidthRatio));
        host.tableView.setData(false, null, host.fundList);
    }
}
