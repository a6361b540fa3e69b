/*
 * Chooses which dividend page to fetch when the dividend table reaches its top (index 0) or bottom
 * (index 1). It stores the direction in activity.lastIndex and the page in dividendList for
 * QueryTransactionHandler.
 */
package com.elveza.android.fund.activity.indexpalm;

import com.elveza.android.fund.ui.table.OnReachEndListener;

class QueryTransactionPagingListenerQ implements OnReachEndListener {
    final FundIndexQueryTransationActivity activity;

    QueryTransactionPagingListenerQ(FundIndexQueryTransationActivity fundIndexQueryTransationActivity) {
        this.activity = fundIndexQueryTransationActivity;
    }

    @Override
    public void onReachEnd(int index) {
        if(index == 0){//顶部
            if(activity.dividendList.getFirstPage() > 1){
                activity.lastIndex = index;
                activity.dividendList.setRequestPage(activity.dividendList.getFirstPage()-1);
                activity.requestDividendList();
            }
        }else if(index == 1){//底部
            // More rows exist while (firstPage - 1) * 20 + loaded rows is below the total. For
            // example, firstPage 1 with 20 rows and a total of 20 gives 20, so nothing is fetched.
            if((activity.dividendList.getFirstPage()-1)*20+activity.dividendItems.size()<activity.dividendList.getTotalCount()){
                //还有数据的情况下
                activity.lastIndex = index;

                if(activity.dividendItems.size() <= 20){
                    activity.dividendList.setRequestPage(activity.dividendList.getFirstPage()+1);
                }else{
                    activity.dividendList.setRequestPage(activity.dividendList.getFirstPage()+2);
                }
                activity.requestDividendList();
            }
        }
    }
}
