/*
 * Reacts when the fund table hits an edge, 0 meaning the top and 1 the bottom, by shifting the
 * paging window and calling refreshData.
 */
package com.elveza.android.fund.activity;

import com.elveza.android.fund.bean.a.PagedSortList;
import com.elveza.android.fund.ui.table.OnReachEndListener;

class PagingListener implements OnReachEndListener {
    final FundSelfSelectedActivity outer;

    @Override
    public void onReachEnd(int i){
        if(i == 0)
        {
            if(outer.fundPage.getPageNo() > 0)
            {
                outer.fundPage.setPageCount(outer.fundPage.getPageNo() - PagedSortList.defaultPageSize);
                outer.fundPage.setPageSize(PagedSortList.defaultPageSize * 2);
                outer.refreshData();
            }
        } else
        if(i == 1 && outer.fundPage.getPageNo() + outer.fundList.size() < outer.fundPage.getTotalCount())
        {
            // Example with defaultPageSize 10: pageNo 20 and 30 loaded rows give pageCount 40 and
            // page size 20; nothing loads once that sum reaches totalCount.
            outer.fundPage.setPageCount((outer.fundPage.getPageNo() + outer.fundList.size()) - PagedSortList.defaultPageSize);
            outer.fundPage.setPageSize(PagedSortList.defaultPageSize * 2);
            outer.refreshData();
        }
    }

    PagingListener(FundSelfSelectedActivity fundselfselectedactivity) {
        outer = fundselfselectedactivity;
    }
}
