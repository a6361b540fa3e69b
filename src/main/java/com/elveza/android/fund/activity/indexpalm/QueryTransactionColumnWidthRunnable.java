/*
 * Sets the actual right-part width of the apply, confirm and dividend tables from their reported
 * widths, then selects tab 0 through the activity's tabListener.
 */
package com.elveza.android.fund.activity.indexpalm;

import com.elveza.android.fund.util.log.Logger2;

class QueryTransactionColumnWidthRunnable implements Runnable {
    final FundIndexQueryTransationActivity activity;

    QueryTransactionColumnWidthRunnable(FundIndexQueryTransationActivity fundIndexQueryTransationActivity) {
        this.activity = fundIndexQueryTransationActivity;
    }

    @Override
    public void run() {

        activity.applyTable.setRightPartActualWidth(activity.applyTable.getRightPartWidth()*3/3);
        activity.cfmTable.setRightPartActualWidth(activity.cfmTable.getRightPartWidth()*3/3);
        // Scales by 4/2.5 = 1.6 with truncation: for example, 333 gives 1332 / 2.5 = 532.8, which
        // is stored as 532. The two lines above keep their widths unchanged.
        activity.dividendTable.setRightPartActualWidth((int)(activity.dividendTable.getRightPartWidth()*4/2.5));

        Logger2.info("width:" + String.valueOf(activity.applyTable.getRightPartWidth()) );
        activity.tabListener.onNavigateClicked(0);
    }
}
