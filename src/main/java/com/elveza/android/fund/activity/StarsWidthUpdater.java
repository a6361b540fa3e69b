/*
 * Widens the stars table's right part to fit all header columns and then refills it from fundList.
 */
package com.elveza.android.fund.activity;

class StarsWidthUpdater implements Runnable {
    final FundMarketStarsActivity activity;
    
    StarsWidthUpdater(FundMarketStarsActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // With a right width of 600, 6 header titles and widthRatio 4, the actual width becomes
        // 900, truncated to an int.
        this.activity.tableView.setRightPartActualWidth((int) (this.activity.tableView.getRightPartWidth()*this.activity.headerTitles.length/this.activity.widthRatio));
        this.activity.tableView.setData(false,null,this.activity.fundList);
    }
}
