/*
 * Calls the modify activity's requestFee when run, so the fee request can be handed off and run
 * later.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

class ModifyRefreshRunnable implements Runnable {
    final FundThrowModifyActivity activity;

    ModifyRefreshRunnable(FundThrowModifyActivity fundThrowModifyActivity) {
        this.activity = fundThrowModifyActivity;
    }

    @Override
    public void run() {
        this.activity.requestFee();
    }
}
