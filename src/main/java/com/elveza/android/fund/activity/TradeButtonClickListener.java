/*
 * Routes the price bar's buttons to purchase screens. The popup on activity.group is closed first;
 * then buy opens FundPurchaseActivity and the throw button opens FundThrowPurchaseActivity, each
 * through PurchaseNavigator with the class name and the current security id.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.activity.fundtrade.FundPurchaseActivity;
import com.elveza.android.fund.activity.fundtrade.fundthrow.FundThrowPurchaseActivity;
import com.elveza.android.fund.util.PurchaseNavigator;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.smb.R;

class TradeButtonClickListener implements View.OnClickListener {
	final FundDetailTrendCurrencyActivity activity;

	TradeButtonClickListener(FundDetailTrendCurrencyActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.group.closePopup();
		if (v.getId() == R.id.ui_pricebar_btn_buy) {
			if (UserSession.getInstance().isHasLogined()) {
				PurchaseNavigator.navigatePurchase(activity, FundPurchaseActivity.class.getName(), activity.securityId);
			}
			else {
				PurchaseNavigator.navigatePurchase(activity, FundPurchaseActivity.class.getName(), activity.securityId);
			}
		}
		else if (v.getId() == R.id.ui_pricebar_btn_throw) {
			PurchaseNavigator.navigatePurchase(activity, FundThrowPurchaseActivity.class.getName(), activity.securityId);
		}
		else if (v.getId() == R.id.ui_pricebar_btn_redeem) {
		}
	}
	
	
}
