/*
 * Moves the ranking window when the table hits an edge by requesting two pages that overlap the
 * current window by one page.
 */
package com.elveza.android.fund.activity.ranking;

import com.elveza.android.fund.bean.a.PagedFundTypeList;
import com.elveza.android.fund.ui.table.OnReachEndListener;

class PagingReachEndListener implements OnReachEndListener {
    final FundListPage owner;

    PagingReachEndListener(FundListPage owner0) {
        owner = owner0;
    }

    @Override
    public void onReachEnd(int edge) {
        // 0: top of the table, 1: bottom of the table
        if (edge == 0) {
            // Top edge, only when rows exist before the window. For example, with a default size
            // of 20 and pageNo 40, the request starts at 20 and asks for 40 rows.
            if (owner.fundTypeList.getPageNo() > 0) {
                owner.fundTypeList.setPageCount(owner.fundTypeList.getPageNo()
                        - PagedFundTypeList.defaultPageSize);
                owner.fundTypeList.setPageSize(PagedFundTypeList.defaultPageSize * 2);
                owner.requestPage(false);
            }
        } else if (edge == 1) {
            // Bottom edge, only while rows remain past the window. For example, pageNo 20 with 40
            // rows loaded and a total of 100 gives a start of 20 + 40 - 20 = 40 and a count of 40.
            if (owner.fundTypeList.getPageNo() + owner.fundList.size() < owner.fundTypeList.getTotalCount()) {
                owner.fundTypeList.setPageCount(owner.fundTypeList.getPageNo()
                        + owner.fundList.size() - PagedFundTypeList.defaultPageSize);
                owner.fundTypeList.setPageSize(PagedFundTypeList.defaultPageSize * 2);
                owner.requestPage(false);
            }
        }
    }
}
