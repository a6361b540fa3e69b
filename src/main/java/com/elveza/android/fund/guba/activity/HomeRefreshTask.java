/*
 * Applies one fetched page of home articles to the shared list and updates the list view.
 */
package com.elveza.android.fund.guba.activity;

import java.util.ArrayList;

class HomeRefreshTask implements Runnable {
    final FundbarHomeActivity activity;
    final ArrayList newArticles;

    HomeRefreshTask(FundbarHomeActivity homeActivity, ArrayList newArticles) {
        activity = homeActivity;
        this.newArticles = newArticles;
    }

    @Override
    public void run() {
        // Index 0 is a refresh and replaces the list; later pages append.
        if (activity.pageIndex == 0) {
            activity.articles.clear();
        }
        activity.articles.addAll(newArticles);
        activity.articleAdapter.notifyDataSetChanged();
        // Only a refresh at index 0 ends the pull-to-refresh state.
        if (activity.pageIndex == 0) {
            activity.listView.onRefreshComplete(null, 0);
        }
        // Bottom loading is enabled only while tab 0 is shown.
        if (activity.tabIndex == 0) {
            activity.listView.setBottomEnable(true);
        }
    }
}
