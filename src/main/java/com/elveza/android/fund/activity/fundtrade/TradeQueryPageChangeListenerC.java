/*
 * Pages the confirm table when it reaches an edge, by the same rules as the dividend listener.
 * Direction 0 lowers pageCount while it is above 1, and direction 1 raises it while records
 * remain. Either way it calls loadConfirmData, with currentIndex set to the direction.
 */
package com.elveza.android.fund.activity.fundtrade;

import com.elveza.android.fund.ui.table.OnReachEndListener;

class TradeQueryPageChangeListenerC implements OnReachEndListener {

    final FundTradeQueryActivity activity;

    TradeQueryPageChangeListenerC(FundTradeQueryActivity fundTradeQueryActivity) {
        activity = fundTradeQueryActivity;
    }

    @Override
    public void onReachEnd(int direction) {
        if (direction == 0) {
            if (activity.confirmData.getPageCount() > 1) {
                activity.currentIndex = direction;
                activity.confirmData.setPageCount(activity.confirmData.getPageCount() - 1);
                activity.loadConfirmData();
            }
        } else if (direction == 1) {
            // 已加载的条数小于总条数时才继续请求
            if((activity.confirmData.getPageCount()-1) * 20 + activity.confirmList.size() < activity.confirmData.getTotalCount()) {
                // For example, pageCount 3 with 40 rows counts 80 loaded, so a totalCount of 80
                // never reaches this line.
                activity.currentIndex = direction;
                // Above 20 rows pageCount jumps by 2, otherwise by 1.
                if(activity.confirmList.size()<=20){
                    activity.confirmData.setPageCount(activity.confirmData.getPageCount() + 1);
                }else
                {
                    activity.confirmData.setPageCount(activity.confirmData.getPageCount() + 2);
                }
                activity.loadConfirmData();
            }
        }
    }
}
