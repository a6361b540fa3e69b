/*
 * Turns pull-to-refresh and load-more gestures into page requests on the home activity. pageIndex
 * is set before requestArticles because HomeRefreshTask reads it to choose between replacing and
 * appending.
 */
package com.elveza.android.fund.guba.activity;

import com.elveza.android.fund.ui.pullableList.PullRefreshListener;

class HomeRefreshListener implements PullRefreshListener {
    final FundbarHomeActivity activity;

    HomeRefreshListener(FundbarHomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 0;
        activity.requestArticles(activity.pageIndex);
    }

    @Override
    public void onLoadMore() {
        activity.pageIndex += 1;
        activity.requestArticles(activity.pageIndex);
    }

}
