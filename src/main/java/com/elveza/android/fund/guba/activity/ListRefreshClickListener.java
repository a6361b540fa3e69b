/*
 * Refresh button handler that resets paging to page 1 and reloads, the same steps as a
 * pull-to-refresh in ListPageListener.
 */
package com.elveza.android.fund.guba.activity;

import android.view.View;

class ListRefreshClickListener implements View.OnClickListener {
    final FundbarListActivity activity;

    ListRefreshClickListener(FundbarListActivity fundbarListActivity) {
        activity = fundbarListActivity;
    }

    @Override
    public void onClick(View v) {
        activity.pageId = "1";
        activity.loadArticles();
    }
}
