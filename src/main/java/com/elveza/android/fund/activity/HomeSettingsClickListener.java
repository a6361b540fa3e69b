/*
 * On click, calls FundBuyUtil.openBuy with the home activity, then reissues homeRequest through
 * loadingHelper, so the buy step always runs before the reload.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.util.FundBuyUtil;

/**
 * 调用 FundBuyUtil 后重新发起首页请求
 */
class HomeSettingsClickListener implements android.view.View.OnClickListener {
    final FundHomeActivity activity;

    HomeSettingsClickListener(FundHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FundBuyUtil.openBuy(activity);
        activity.loadingHelper.load(activity.homeRequest);
    }
}
