package com.elveza.android.fund.guba.activity;

class HomeRefreshTask implements Runnable {
    final FundbarHomeActivity activity;

    HomeRefreshTask(FundbarHomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public void run() {
        activity.articleAdapter.notifyDataSetChanged();
        // Refresh completion is only signalled for index 0, the pull-to-refresh load.
        if (activity.pageIndex == 0) {
            activity.listView.onRefreshComplete(null, 0);
        }
        // Load-more is re-enabled only on tab 0.
        if (activity.tabIndex == 0) {
            activity.listView.setBottomEnable(true);
        }
    }
}
