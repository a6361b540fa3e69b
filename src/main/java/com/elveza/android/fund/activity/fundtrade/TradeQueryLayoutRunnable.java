/*
 * Sets each query table's right-part actual width from its measured right-part width. It then
 * opens the first tab by calling the navigate listener with index 0, which must be set before this
 * runs.
 */
package com.elveza.android.fund.activity.fundtrade;

import com.elveza.android.fund.util.AppLogger;

class TradeQueryLayoutRunnable implements Runnable {
    final FundTradeQueryActivity activity;

    TradeQueryLayoutRunnable(FundTradeQueryActivity fundTradeQueryActivity) {
        activity=fundTradeQueryActivity;
    }

    @Override public void run()
    {
        int dividedNum = 3;
        activity.applyTable.setRightPartActualWidth(activity.applyTable.getRightPartWidth() * 3 / dividedNum);
        activity.confirmTable.setRightPartActualWidth(activity.confirmTable.getRightPartWidth() * 3 / dividedNum);
        // The dividend width is scaled by 4/2.5. For example, a measured 300 becomes 480, while
        // the apply and confirm tables keep 300 because 3/3 is 1.
        activity.dividendTable.setRightPartActualWidth((int)(activity.dividendTable.getRightPartWidth() * 4 / ((double) (dividedNum-0.5))));
        AppLogger.Logger2.info("width:" + activity.applyTable.getRightPartWidth());

        activity.navigateListener.onNavigateClicked(0);
    }
}
