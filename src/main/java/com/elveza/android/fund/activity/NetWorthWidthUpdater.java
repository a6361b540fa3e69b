/*
 * Resizes the right part of the net worth table from its current width and then refills the table
 * from fundList.
 */
package com.elveza.android.fund.activity;

import com.elveza.android.fund.activity.ranking.FundListAdapter;

class NetWorthWidthUpdater implements Runnable {
    final FundMarketNetWorthActivity activity;
    
    NetWorthWidthUpdater(FundMarketNetWorthActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // The right part's current width goes through computeListHeight of the current tab's
        // adapter, and the result becomes the actual width. It must be set before setData, which
        // redraws with it.
        this.activity.tableView.setRightPartActualWidth(((FundListAdapter)this.activity.tabSettings.get(this.activity.currentTabType)).computeListHeight(this.activity.tableView.getRightPartWidth()));
        this.activity.tableView.setData(false, null, this.activity.fundList);
    }

}
