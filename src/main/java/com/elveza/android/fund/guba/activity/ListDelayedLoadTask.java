package com.elveza.android.fund.guba.activity;

class ListDelayedLoadTask implements Runnable {
    final FundbarListActivity activity;

    ListDelayedLoadTask(FundbarListActivity fundbarListActivity) {
        activity = fundbarListActivity;
    }

    @Override
    public void run() {
        // The articles are reloaded only when no load is in progress.
        if (!activity.loading) activity.reloadArticles();
    }
}
