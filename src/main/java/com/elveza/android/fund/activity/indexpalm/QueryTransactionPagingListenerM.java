/*
 * Chooses which confirm page to fetch when the confirm table reaches its top (index 0) or bottom
 * (index 1), using the same page arithmetic as the apply listener. The top is fetched only above
 * page 1, and the bottom only while the loaded rows fall short of cfmList's total count.
 */
package com.elveza.android.fund.activity.indexpalm;

import com.elveza.android.fund.ui.table.OnReachEndListener;

class QueryTransactionPagingListenerM implements OnReachEndListener {
    final FundIndexQueryTransationActivity activity;

    QueryTransactionPagingListenerM(FundIndexQueryTransationActivity fundIndexQueryTransationActivity) {
        this.activity = fundIndexQueryTransationActivity;
    }

    @Override
    public void onReachEnd(int index) {
        if(index == 0){//顶部
            if(activity.cfmList.getFirstPage() > 1){
                activity.lastIndex = index;
                activity.cfmList.setRequestPage(activity.cfmList.getFirstPage()-1);
                activity.requestCfmList();
            }
        }else if(index == 1){//底部
            if((activity.cfmList.getFirstPage()-1)*20+activity.cfmItems.size()<activity.cfmList.getTotalCount()){
                //还有数据的情况下
                activity.lastIndex = index;

                // With more than 20 rows, two pages are already held, so the fetch skips one page
                // past firstPage.
                if(activity.cfmItems.size() <= 20){
                    activity.cfmList.setRequestPage(activity.cfmList.getFirstPage()+1);
                }else{
                    activity.cfmList.setRequestPage(activity.cfmList.getFirstPage()+2);
                }

                activity.requestCfmList();
            }
        }
    }
}
