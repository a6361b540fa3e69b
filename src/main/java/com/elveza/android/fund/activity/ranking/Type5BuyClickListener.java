/*
 * Starts the purchase flow for a row bound by RightPartType5Adapter. On click it sets the back
 * target on the hosting activity, builds a SecurityId from the row item, and hands it to
 * PurchaseNavigator with FundPurchaseActivity's class name.
 */
package com.elveza.android.fund.activity.ranking;

import android.content.Context;
import android.view.View;

import com.elveza.android.fund.activity.FundMarketNetWorthActivity;
import com.elveza.android.fund.activity.FundSelfSelectedActivity;
import com.elveza.android.fund.activity.fundtrade.FundPurchaseActivity;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.FundNetWorth;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.util.PurchaseNavigator;

class Type5BuyClickListener implements View.OnClickListener {
	final RightPartType5Adapter adapter;
	final Context context;
	final FundNetWorth item;

	Type5BuyClickListener(RightPartType5Adapter type5Adapter,Context context, FundNetWorth item) {
		this.adapter = type5Adapter;
		this.context = context;
		this.item = item;
	}
	
	@Override
	public void onClick(View arg0) {
		BaseActivity2 activity2;
		// The context must match the static list type: a FundSelfSelectedActivity for
		// TYPE_SELFFUND, which gets pushBackTarget, or a FundMarketNetWorthActivity otherwise,
		// which gets setBackTarget. A mismatch throws ClassCastException.
		if (FundListAdapter.listType == ListType.TYPE_SELFFUND) {
			activity2 = (FundSelfSelectedActivity) context;
			((FundSelfSelectedActivity) context).pushBackTarget();
		} else {
			activity2 = (FundMarketNetWorthActivity) context;
			((FundMarketNetWorthActivity) context).setBackTarget();
		}
		SecurityId security = new SecurityId();
		security.setName(item.getFundName());
		// The SecurityId code comes from getPingying, the market code from getType, and selected
		// reflects whether the item is currently starred.
		security.setCode(item.getPingying());
		security.setMarketCode(item.getType());
		security.setSelected(item.isAdded);

		PurchaseNavigator.navigatePurchase(activity2, FundPurchaseActivity.class.getName(), security);
	}

}
