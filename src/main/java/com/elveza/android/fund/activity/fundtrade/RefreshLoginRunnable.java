/*
 * When run, calls onDownloadComplete on the login activity it holds.
 */
package com.elveza.android.fund.activity.fundtrade;

/**
 * 刷新页面
 */
class RefreshLoginRunnable implements Runnable {

    final FundLoginActivity activity;

    RefreshLoginRunnable(FundLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onDownloadComplete();
    }
}
