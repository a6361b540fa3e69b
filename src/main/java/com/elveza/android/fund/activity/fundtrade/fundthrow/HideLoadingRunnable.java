/*
 * Hides the activity's loading view by setting it to GONE (8), so it takes no layout space;
 * ShowLoadingRunnable reverses this.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

class HideLoadingRunnable implements Runnable {
    final FundThrowHomeActivity activity;

    HideLoadingRunnable(FundThrowHomeActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.loadingView.setVisibility(8);
    }
}
