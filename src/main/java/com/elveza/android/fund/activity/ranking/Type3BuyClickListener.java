/*
 * Starts the purchase flow for a row bound by RightPartType3Adapter. On click it records a back
 * target on the hosting activity, copies the item into a SecurityId, and passes that to
 * PurchaseNavigator along with FundPurchaseActivity's class name.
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

class Type3BuyClickListener implements View.OnClickListener {
	final RightPartType3Adapter adapter;
	final Context context;
	final FundNetWorth item;

	Type3BuyClickListener(RightPartType3Adapter type3Adapter,Context context, FundNetWorth item) {
		this.adapter = type3Adapter;
		this.context = context;
		this.item = item;
	}
	
	@Override
	public void onClick(View arg0) {
		BaseActivity2 activity2;
		// The static list type decides the context's class. TYPE_SELFFUND expects a
		// FundSelfSelectedActivity and calls pushBackTarget; any other type expects a
		// FundMarketNetWorthActivity and calls setBackTarget. A context of another class throws
		// ClassCastException.
		if (FundListAdapter.listType == ListType.TYPE_SELFFUND) {
			activity2 = (FundSelfSelectedActivity) context;
			((FundSelfSelectedActivity) context).pushBackTarget();
		} else {
			activity2 = (FundMarketNetWorthActivity) context;
			((FundMarketNetWorthActivity) context).setBackTarget();
		}
		SecurityId security = new SecurityId();
		security.setName(item.getFundName());
		// The code is taken from getPingying rather than getFundCode, and the selected flag
		// mirrors the item's isAdded.
		security.setCode(item.getPingying());
		security.setMarketCode(item.getType());
		security.setSelected(item.isAdded);

		PurchaseNavigator.navigatePurchase(activity2, FundPurchaseActivity.class.getName(), security);
	}



}
