/*
 * Sends a tapped open-fund row to the purchase flow. It sets the hosting activity's back target,
 * builds a SecurityId from the row's fund and calls PurchaseNavigator with the purchase screen's
 * class name.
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

/**
 * 专放"买入"按钮的监听器
 */
class OpenFundBuyListener implements View.OnClickListener {

	final OpenFundRightAdapter adapter;
	final Context context;
	final FundNetWorth fundItem;

	OpenFundBuyListener(OpenFundRightAdapter adapter, Context context, FundNetWorth fundItem) {
		this.adapter = adapter;
		this.context = context;
		this.fundItem = fundItem;
	}

	@Override
	public void onClick(View v) {
		BaseActivity2 activity = null;
		// The cast follows the static list type, so the context must be a FundSelfSelectedActivity
		// for the self-selected list and a FundMarketNetWorthActivity otherwise; a mismatch throws
		// ClassCastException.
		if (FundListAdapter.getListType() == ListType.TYPE_SELFFUND) {
			activity = (FundSelfSelectedActivity) context;
			((FundSelfSelectedActivity) context).pushBackTarget();
		} else {
			activity = (FundMarketNetWorthActivity) context;
			((FundMarketNetWorthActivity) context).setBackTarget();
		}
		// The code is filled from getPingying and the name from getFundName, as the left column
		// shows these two values.
		SecurityId security = new SecurityId();
		security.setName(fundItem.getFundName());
		security.setCode(fundItem.getPingying());
		security.setMarketCode(fundItem.getType());
		// The selected flag carries the row's isAdded value.
		security.setSelected(fundItem.isAdded);
		Class<?> backTarget = FundPurchaseActivity.class;
		PurchaseNavigator.navigatePurchase(activity, backTarget.getName(), security);
	}
}
