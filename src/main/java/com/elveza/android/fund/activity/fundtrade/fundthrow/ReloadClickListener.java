package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;

/**
 * Reload click handler: re-runs refreshCurrentTab and ignores the clicked view.
 */
class ReloadClickListener implements View.OnClickListener {
    final FundThrowHomeActivity activity;

    ReloadClickListener(FundThrowHomeActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.refreshCurrentTab();
    }
}
