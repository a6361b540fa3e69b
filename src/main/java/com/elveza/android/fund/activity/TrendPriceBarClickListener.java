/*
 * Handles the price bar buttons of the trend activity: each click first closes the parent group's
 * popup, then the buy button opens the purchase screen and the throw button opens the throw
 * purchase screen for the activity's fund through PurchaseNavigator.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.activity.fundtrade.FundPurchaseActivity;
import com.elveza.android.fund.activity.fundtrade.fundthrow.FundThrowPurchaseActivity;
import com.elveza.android.fund.util.PurchaseNavigator;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.smb.R;

class TrendPriceBarClickListener implements View.OnClickListener {
    final FundDetailTrendActivity activity;

    TrendPriceBarClickListener(FundDetailTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closing the popup comes before any id check, so it happens even for a view that matches
        // no branch.
        activity.parentGroup.closePopup();
        if (v.getId() == R.id.ui_pricebar_btn_buy) {
            if (UserSession.getInstance().isHasLogined()) {
                PurchaseNavigator.navigatePurchase(activity, FundPurchaseActivity.class.getName(), activity.fund);
            } else
                PurchaseNavigator.navigatePurchase(activity, FundPurchaseActivity.class.getName(), activity.fund);
        } else if (v.getId() == R.id.ui_pricebar_btn_redeem) {
        } else if (v.getId() == R.id.ui_pricebar_btn_throw) {
            PurchaseNavigator.navigatePurchase(activity, FundThrowPurchaseActivity.class.getName(), activity.fund);
        }
    }
}
