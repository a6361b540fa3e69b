/*
 * Pull-to-refresh hook for the palm home page. Every pull calls reloadAll on the activity, and the
 * pulled view passed in is not used.
 */
package com.elveza.android.fund.activity.indexpalm;

import com.elveza.android.fund.ui.pulltorefresh.OnRefreshListener;
import com.elveza.android.fund.ui.pulltorefresh.PullToRefreshView;

class PalmHomeRefreshListener implements OnRefreshListener {
    final FundIndexPalmHomeActivity activity;

    PalmHomeRefreshListener(final FundIndexPalmHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView refreshView) {
        activity.reloadAll();
    }
}
