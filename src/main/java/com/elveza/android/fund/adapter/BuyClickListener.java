/*
 * Handles the action button in a FundListAdapter row. It first tells the hosting context, cast to
 * ActionCallback, that an action has finished. It then builds a SecurityId from the row's
 * FundThrow and opens a purchase screen chosen by the context's simple class name. The market
 * ranking screen goes through PurchaseNavigator to FundPurchaseActivity; the throw screen starts
 * FundThrowPurchaseActivity with the SecurityId in the "fund" extra; any other host gets only the
 * callback.
 */
package com.elveza.android.fund.adapter;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.FundMarketRankingActivity;
import com.elveza.android.fund.activity.fundtrade.FundPurchaseActivity;
import com.elveza.android.fund.activity.fundtrade.fundthrow.FundThrowPurchaseActivity;
import com.elveza.android.fund.bean.FundThrow;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.util.PurchaseNavigator;
import com.elveza.android.fund.util.callback.ActionCallback;

class BuyClickListener implements android.view.View.OnClickListener {

    final FundListAdapter adapter;
    final FundThrow fund;

	BuyClickListener(FundListAdapter adapter, FundThrow fund) {
	    this.adapter = adapter;
	    this.fund = fund;
    }

	@Override
    public void onClick(View view) {
	    // The adapter's context must implement ActionCallback; if it does not, this cast throws
	    // ClassCastException before any navigation happens.
	    ActionCallback callback = (ActionCallback) adapter.context;
	    callback.onFinished();
	    SecurityId securityId = new SecurityId();
	    securityId.setCode(fund.getFundCode());
	    securityId.setName(fund.getFundName());
	    // The fund's note is the same value the adapter passes as the type to addFavorite, and
	    // here it is stored as the market code.
	    securityId.setMarketCode(fund.getNote());
	    securityId.setSelected(fund.selected);
	    // Matching is by simple class name, so a subclass of either activity matches neither
	    // branch.
	    if (adapter.context.getClass().getSimpleName().equals("FundMarketRankingActivity")) {
	        PurchaseNavigator.navigatePurchase(
	            (FundMarketRankingActivity) adapter.context, FundPurchaseActivity.class.getName(), securityId
	        );
	    } else if (adapter.context.getClass().getSimpleName().equals("FundThrowActivity")) {
	        Intent intent = new Intent(adapter.context, FundThrowPurchaseActivity.class);
	        intent.putExtra("fund", securityId);
	        adapter.context.startActivity(intent);
	    }
    }
}
