/*
 * Reissues the home request: each click passes the activity's homeRequest to its loadingHelper,
 * with no other state changed.
 */
package com.elveza.android.fund.activity;

import android.view.View;

/**
 * 点击后重新发起首页请求
 */
class HomeRefreshClickListener implements android.view.View.OnClickListener {
    final FundHomeActivity activity;

    HomeRefreshClickListener(FundHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingHelper.load(activity.homeRequest);
    }
}
