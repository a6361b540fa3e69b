/*
 * Routes the two buttons of the redemption-accepted screen through PageBackStack.navigateBackTo.
 * btn_accept_back returns to FundTradeMainActivity and btn_accept_continue returns to
 * FundRedemptionActivity; clicks from any other view id do nothing.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.smb.R;

/** 赎回受理点击监听器 */
class RedemptionAcceptClickListener implements View.OnClickListener {
    final FundRedemptionAcceptActivity activity;

    RedemptionAcceptClickListener(FundRedemptionAcceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_accept_back) {
            PageBackStack.navigateBackTo(activity, FundTradeMainActivity.class);
        } else if (id == R.id.btn_accept_continue) {
            PageBackStack.navigateBackTo(activity, FundRedemptionActivity.class);
        }
    }
}
