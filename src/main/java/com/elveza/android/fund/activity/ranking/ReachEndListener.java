/*
 * Moves the RankingPageController window when the table reaches an edge, asking for two pages of
 * PagedSortList size that overlap the current window by one page.
 */
package com.elveza.android.fund.activity.ranking;

import com.elveza.android.fund.bean.a.PagedSortList;
import com.elveza.android.fund.ui.table.OnReachEndListener;

class ReachEndListener implements OnReachEndListener {
    final RankingPageController owner;

    ReachEndListener(RankingPageController owner0) {
        owner = owner0;
    }

    @Override
    public void onReachEnd(int edge) {
        // 0: top of the table, 1: bottom of the table
        if (edge == 0) {
            // Top edge, only when rows precede the window. The new start is pageNo minus one page.
            if (owner.fundData.getPageNo() > 0) {
                owner.fundData.setPageCount(owner.fundData.getPageNo() - PagedSortList.defaultPageSize);
                owner.fundData.setPageSize(PagedSortList.defaultPageSize * 2);
                owner.requestPage(false);
            }
        } else if (edge == 1) {
            // Bottom edge, only while offset plus loaded rows is below the total. The new start is
            // offset plus loaded rows minus one page; for example, 0 + 40 - 20 = 20.
            if (owner.fundData.getPageNo() + owner.fundList.size() < owner.fundData.getTotalCount()) {
                owner.fundData.setPageCount(owner.fundData.getPageNo()
                        + owner.fundList.size() - PagedSortList.defaultPageSize);
                owner.fundData.setPageSize(PagedSortList.defaultPageSize * 2);
                owner.requestPage(false);
            }
        }
    }
}
