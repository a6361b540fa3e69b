/*
 * Makes the activity's loading view VISIBLE (0) when run; HideLoadingRunnable sets it back to
 * GONE.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

class ShowLoadingRunnable implements Runnable {
    final FundThrowHomeActivity activity;

    ShowLoadingRunnable(FundThrowHomeActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.loadingView.setVisibility(0);
    }
}
