/*
 * Drives list paging with pageId kept as a decimal string. Refresh resets it to "1" and load-more
 * advances it before loadArticles fetches that page, e.g. "3" becomes "4".
 */
package com.elveza.android.fund.guba.activity;

import com.elveza.android.fund.ui.pullableList.PullRefreshListener;

class ListPageListener implements PullRefreshListener {
    final FundbarListActivity activity;

    ListPageListener(FundbarListActivity fundbarListActivity) {
        activity = fundbarListActivity;
    }

    @Override
    public void onRefresh() {
        activity.pageId = "1";
        activity.loadArticles();
    }

    @Override
    public void onLoadMore() {
        // A pageId that is not a number makes parseInt throw.
        activity.pageId = (Integer.parseInt(activity.pageId) + 1) + "";
        activity.loadArticles();
    }
}
