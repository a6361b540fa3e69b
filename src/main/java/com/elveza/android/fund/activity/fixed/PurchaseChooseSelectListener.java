/*
 * Switches the purchase-choose list to another period tab.
 */
package com.elveza.android.fund.activity.fixed;

import com.elveza.android.fund.bean.fundtrade.FundTradeDetail;
import com.elveza.android.fund.ui.NavigateClickListener;

class PurchaseChooseSelectListener implements NavigateClickListener {

	final FundFixedFundPurchaseChooseActivity activity;
	
	PurchaseChooseSelectListener(FundFixedFundPurchaseChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNavigateClicked(int position) {
		// Tapping the tab already selected does nothing, and positions are compared as bytes.
		if (activity.selectedIndex != (byte) position) {
			// The shared static periodIndex goes back to 0, so the label shows the first rate
			// label.
			FundTradeDetail.periodIndex = 0;
			activity.sevenDaysProfitView
					.setText(FundFixedFundPurchaseChooseActivity.annualRateLabels[FundTradeDetail.periodIndex]);

			// selectedIndex is set before refreshList because FundPurchaseChooseHandler later
			// reads it to filter the list.
			activity.selectedIndex = (byte) position;
			activity.refreshList((byte) position);
		}
	}
}
