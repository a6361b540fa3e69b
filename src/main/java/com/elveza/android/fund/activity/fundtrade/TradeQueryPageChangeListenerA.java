/*
 * Pages the dividend table when it reaches an edge. Direction 0 (top) lowers pageCount and
 * reloads. Direction 1 (bottom) raises it and reloads while records remain. currentIndex is set to
 * the direction so TradeQueryHandler knows whether to prepend or append.
 */
package com.elveza.android.fund.activity.fundtrade;

import com.elveza.android.fund.ui.table.OnReachEndListener;

class TradeQueryPageChangeListenerA implements OnReachEndListener {
    final FundTradeQueryActivity activity;

    TradeQueryPageChangeListenerA(FundTradeQueryActivity fundTradeQueryActivity) {
        activity=fundTradeQueryActivity;
    }

    @Override
    public void onReachEnd(int direction){
        if(direction==0){
            // The top edge loads only while pageCount is above 1, so it never goes below 1.
            if(activity.dividendData.getPageCount()>1) {
                activity.currentIndex = direction;
                activity.dividendData.setPageCount(activity.dividendData.getPageCount()-1);
                activity.loadDividendData();
            }
        }else if(direction==1){
            // 已加载的条数小于总条数时才继续请求
            if((activity.dividendData.getPageCount()-1) * 20 + activity.dividendList.size() < activity.dividendData.getTotalCount()) {
                // Loaded rows are counted as (pageCount-1)*20 plus the list size. For example,
                // pageCount 2 with 40 rows counts 60, so a totalCount of 60 stops loading.
                activity.currentIndex = direction;
                // A list already above 20 rows moves pageCount on by 2, otherwise by 1.
                if(activity.dividendList.size()<=20){
                    activity.dividendData.setPageCount(activity.dividendData.getPageCount() + 1);
                }else
                {
                    activity.dividendData.setPageCount(activity.dividendData.getPageCount() + 2);
                }
                activity.loadDividendData();
            }
        }
    }
}
