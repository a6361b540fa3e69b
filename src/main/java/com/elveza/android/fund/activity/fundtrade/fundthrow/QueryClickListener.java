/*
 * Hides the activity's add panel on any click, whatever view was clicked; hideAddPanel is the only
 * call made.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;

class QueryClickListener implements View.OnClickListener {
    final FundThrowHomeActivity activity;

    QueryClickListener(FundThrowHomeActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.hideAddPanel();
    }
}
