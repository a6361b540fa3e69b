/*
 * Drives paging of the deduction history. A pull-to-refresh restarts at page 1 and a load-more
 * moves on by one page; both record in isLoadingMore which case is pending before the request is
 * sent.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import com.elveza.android.fund.ui.pullableList.PullRefreshListener;

class HistoryRefreshListener implements PullRefreshListener {

    final FundThrowHistoricalDeductionActivity activity;

    HistoryRefreshListener(FundThrowHistoricalDeductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.isLoadingMore = false;
        activity.requestPage(activity.pageIndex);
    }

    @Override
    public void onLoadMore() {
        activity.isLoadingMore = true;
        // The index is advanced before the request, so after one load-more from page 1, page 2 is
        // requested.
        activity.pageIndex++;
        activity.requestPage(activity.pageIndex);
    }
}
