/*
 * Chooses which apply page to fetch when the apply table reaches its top (index 0) or bottom
 * (index 1). It stores the direction in activity.lastIndex and the page in applyList's
 * requestPage, which QueryTransactionHandler reads when the rows arrive.
 */
package com.elveza.android.fund.activity.indexpalm;

import com.elveza.android.fund.ui.table.OnReachEndListener;
import com.elveza.android.fund.util.log.Logger2;

class QueryTransactionPagingListenerI implements OnReachEndListener {
   final FundIndexQueryTransationActivity activity;

    QueryTransactionPagingListenerI(FundIndexQueryTransationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReachEnd(int index) {
        if(index == 0){//顶部
            Logger2.debug("11111", "TOP");
            if(activity.applyList.getFirstPage() > 1){
                activity.lastIndex = index;
                activity.applyList.setRequestPage(activity.applyList.getFirstPage()-1);
                activity.requestApplyList();
            }
        }else if(index == 1){//底部
            Logger2.debug("11111", "BOTTOM");
            // The rows loaded so far end at (firstPage - 1) * 20 + items. For example, firstPage 2
            // with 40 rows reaches 60, so a total of 75 fetches more; because the window already
            // holds two pages, the next page is firstPage + 2 = 4.
            if((activity.applyList.getFirstPage()-1)*20+activity.applyItems.size()<activity.applyList.getTotalCount()){
                //还有数据的情况下
                activity.lastIndex = index;

                Logger2.debug("itemstart", activity.applyList.getFirstPage() + "--" + activity.applyItems.size() + "---" + ((activity.applyList.getFirstPage() - 1) * 20 + activity.applyItems.size()));

                if(activity.applyItems.size() <= 20){
                    activity.applyList.setRequestPage(activity.applyList.getFirstPage()+1);
                }else{
                    activity.applyList.setRequestPage(activity.applyList.getFirstPage()+2);
                }
                // lastIndex and requestPage have already changed by this point, even when a load
                // is in progress and no request is sent.
                if(!activity.applyList.isLoading()){
                    activity.requestApplyList();
                }

            }
        }

    }
}
