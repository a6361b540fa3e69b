/*
 * Handles a tap on a currency-fund row's buy button. It sets the hosting screen's back navigation,
 * packs the row's fund into a SecurityId and hands it, with the purchase screen's class name, to
 * PurchaseNavigator.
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

class CurrencyFundBuyListener implements View.OnClickListener {

	final CurrencyFundRightAdapter adapter;
	final Context context;
	final FundNetWorth fundItem;

	CurrencyFundBuyListener(CurrencyFundRightAdapter adapter, Context context, FundNetWorth fundItem) {
		this.adapter = adapter;
		this.context = context;
		this.fundItem = fundItem;
	}

	@Override
	public void onClick(View v) {
		BaseActivity2 activity = null;
		// The shared static list type decides the cast, so the context must be a
		// FundSelfSelectedActivity on the self-selected list and a FundMarketNetWorthActivity
		// otherwise, or the cast throws ClassCastException.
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
		security.setMarketCode(fundItem.getType());// 基金类型
		security.setSelected(fundItem.isAdded); // 是否关注
		// Only the class name string is passed on, not the Class object.
		Class<?> backTarget = FundPurchaseActivity.class;
		PurchaseNavigator.navigatePurchase(activity, backTarget.getName(), security);
	}
}
