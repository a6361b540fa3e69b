/*
 * Handles the price bar buttons on the net-worth estimate screen. Each click first closes the
 * activity group's popup. The buy button always opens FundPurchaseActivity and the throw button
 * opens FundThrowPurchaseActivity, both through PurchaseNavigator with the activity's current
 * fund.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.activity.fundtrade.FundPurchaseActivity;
import com.elveza.android.fund.activity.fundtrade.fundthrow.FundThrowPurchaseActivity;
import com.elveza.android.fund.util.PurchaseNavigator;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.smb.R;

class FundDetailBuyClickListener implements View.OnClickListener {
	final FundDetailNetWorthEstimateActivity activity;
  FundDetailBuyClickListener(FundDetailNetWorthEstimateActivity activity) {
    this.activity = activity;
  }
  @Override
	public void onClick(View view) {
		// The popup is closed before the id checks, so it is dismissed even for a view that
		// matches no branch.
		activity.activityGroup.closePopup();
		if (view.getId() == R.id.ui_pricebar_btn_buy) {
			// Both outcomes of the login check make the same purchase call, so navigation does not
			// depend on the session state.
			if (UserSession.getInstance().isHasLogined()) {
				PurchaseNavigator.navigatePurchase(activity,
						FundPurchaseActivity.class.getName(), activity.fund);
			} else {
				PurchaseNavigator.navigatePurchase(activity,
						FundPurchaseActivity.class.getName(), activity.fund);
			}
		} else if (view.getId() == R.id.ui_pricebar_btn_redeem) {
		} else if (view.getId() == R.id.ui_pricebar_btn_throw) {
			PurchaseNavigator.navigatePurchase(activity,
					FundThrowPurchaseActivity.class.getName(), activity.fund);
		}
	}
}
