package com.elveza.android.fund.activity;

import com.elveza.android.fund.bean.a.PagedSortList;
import com.elveza.android.fund.ui.table.OnReachEndListener;

class PagingListener implements OnReachEndListener {
    final FundSelfSelectedActivity outer;

    @Override
    public void onReachEnd(int i){
        // 0 reaches the top, 1 the bottom; each load spans two pages around the visible one.
        if(i == 0)
        {
            // Top loads stop at offset 0.
            if(outer.fundPage.getOffset() > 0)
            {
                outer.fundPage.setOffset(outer.fundPage.getOffset() - PagedSortList.PAGE_SIZE);
                outer.fundPage.setLimit(PagedSortList.PAGE_SIZE * 2);
                outer.loadPageIfData();
            }
        } else
        if(i == 1 && outer.fundPage.getOffset() + outer.fundList.size() < outer.fundPage.getTotal())
        {
            // E.g. PAGE_SIZE 20, offset 40, 40 rows shown, total 100: offset becomes 60, limit 40.
            outer.fundPage.setOffset((outer.fundPage.getOffset() + outer.fundList.size()) - PagedSortList.PAGE_SIZE);
            outer.fundPage.setLimit(PagedSortList.PAGE_SIZE * 2);
            outer.loadPageIfData();
        }
    }

    PagingListener(FundSelfSelectedActivity fundselfselectedactivity) {
        outer = fundselfselectedactivity;
    }
}
