/*
 * Handles a tap on a row's buy button: it sets a return point on the hosting activity, copies the
 * row's FundNetWorth into a SecurityId and passes it to PurchaseNavigator to open
 * FundPurchaseActivity.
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

class BuyClickListener implements View.OnClickListener
{

	final FinancialServiceRightAdapter adapter;
	private final Context context;
	private final FundNetWorth fundNetWorth;

	BuyClickListener(FinancialServiceRightAdapter fundtableadapter, Context context, FundNetWorth _fundnetworth)
	{
		super();
		this.adapter = fundtableadapter;
		this.context = context;
		fundNetWorth = _fundnetworth;
	}

	@Override
	public void onClick(View view)
	{
        // The context must be the activity that matches the static list type:
        // FundSelfSelectedActivity for the self-selected list, otherwise
        // FundMarketNetWorthActivity. Any other context fails the cast with ClassCastException.
        BaseActivity2 activity;
        if(FundListAdapter.listType == ListType.TYPE_SELFFUND){
            activity = (FundSelfSelectedActivity) context;
            ((FundSelfSelectedActivity)context).pushBackTarget();

        }
        else{
            activity = (FundMarketNetWorthActivity) context;
            ((FundMarketNetWorthActivity)context).setBackTarget();
        }

		// The code comes from getPingying and the market code from getType. These are positions 8
		// and 6 that the right adapters parse from each response row.
		SecurityId security = new SecurityId();
        security.setCode(fundNetWorth.getPingying());
        security.setName(fundNetWorth.getFundName());
        security.setMarketCode(fundNetWorth.getType());
        security.setSelected(fundNetWorth.isAdded);

        PurchaseNavigator.navigatePurchase(activity, FundPurchaseActivity.class.getName(),security);
	}
}
