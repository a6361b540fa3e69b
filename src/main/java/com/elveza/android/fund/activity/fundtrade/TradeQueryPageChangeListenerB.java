/*
 * Pages the apply table when it reaches an edge and logs each direction. Direction 0 (top) lowers
 * pageCount while it is above 1 and reloads. Direction 1 (bottom) raises pageCount while records
 * remain. The load call itself is skipped while applyData reports it is already loading.
 * currentIndex is set to the direction for TradeQueryHandler.
 */
package com.elveza.android.fund.activity.fundtrade;

import com.elveza.android.fund.ui.table.OnReachEndListener;
import com.elveza.android.fund.util.AppLogger;

class TradeQueryPageChangeListenerB implements OnReachEndListener {

    final FundTradeQueryActivity activity;

    TradeQueryPageChangeListenerB(FundTradeQueryActivity fundTradeQueryActivity) {
        activity=fundTradeQueryActivity;
    }

    @Override
    public void onReachEnd(int direction) {
        if (direction == 0) {
            AppLogger.Logger2.debug("11111", "TOP");
            if (activity.applyData.getPageCount() > 1) {
                activity.currentIndex = direction;
                activity.applyData.setPageCount(activity.applyData.getPageCount() - 1);
                activity.loadApplyData();
            }
        } else if (direction == 1) {

            AppLogger.Logger2.debug("11111", "BOTTOM");
            // Bottom loads only while (pageCount-1)*20 plus the list size is below totalCount. For
            // example, pageCount 1 with 20 rows and a total of 45 gives 20 < 45, so it loads.
            if ((activity.applyData.getPageCount() - 1) * 20 + activity.applyList.size() < activity.applyData.getTotalCount()){
                activity.currentIndex = direction;
                AppLogger.Logger2.debug("itemstart", activity.applyData.getPageCount() + "--" + activity.applyList.size() + "---" + ((activity.applyData.getPageCount() - 1) * 20 + activity.applyList.size()));
                // A list above 20 rows moves pageCount on by 2, and one of 20 or fewer by 1. For
                // example, pageCount 2 with 40 rows becomes 4.
                if(activity.applyList.size()<=20){
                    activity.applyData.setPageCount(activity.applyData.getPageCount() + 1);
                }else
                {
                    activity.applyData.setPageCount(activity.applyData.getPageCount() + 2);
                }
                // pageCount and currentIndex are already updated before this check.
                if(!activity.applyData.isLoading()) {
                    activity.loadApplyData();
                }
            }
        }
    }
}
