/*
 * On any message, whatever its content, this rebuilds the purchase-choose list from the funds
 * matching the period at selectedIndex, attaches the item click listener and hides the loading
 * view.
 */
package com.elveza.android.fund.activity.fixed;

import android.os.Handler;
import android.os.Message;

class FundPurchaseChooseHandler extends Handler {

	final FundFixedFundPurchaseChooseActivity activity;
	
	FundPurchaseChooseHandler(FundFixedFundPurchaseChooseActivity activity) {
		this.activity = activity;
	}

	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        // selectedIndex must already point at the wanted tab, because it picks the periodDays
	        // entry used for filtering.
	        activity.listAdapter = new FixedFundChooseAdapter(activity,
	        		activity.fundList.getListByPeriod(FundFixedFundPurchaseChooseActivity.periodDays[activity.selectedIndex]));
	        activity.listView.setAdapter(activity.listAdapter);
	        activity.listView.setOnItemClickListener(new FundPurchaseChooseItemClickListener(this));
	        activity.cancelLoading();
	    }
}
