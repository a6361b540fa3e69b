/*
 * Switches the sell-and-appointment page between two lists when a tab is tapped, recording the
 * index in loadMode. Index 0 shows fundList; any other index shows listView and checks fixedFunds.
 * The empty view is shown whenever the checked source has no entries.
 */
package com.elveza.android.fund.activity.fixed;

import android.view.View;

import com.elveza.android.fund.ui.NavigateClickedListener;

class FixedFundSellTabChangeListener implements NavigateClickedListener {
	final FundFixedFundSellAndAppointActivity activity;
	
	FixedFundSellTabChangeListener(FundFixedFundSellAndAppointActivity activity){
		this.activity=activity;
	}

	@Override
	public void onTabClicked(int index) {
		activity.loadMode= index;

		if (index==0) {
			activity.fundList.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
			// This tab checks fundList's getCount, while the other tab checks the size of the
			// fixedFunds collection.
			if (activity.fundList.getCount()>0) {
				activity.emptyView.setVisibility(View.GONE);
			}else {
				activity.emptyView.setVisibility(View.VISIBLE);
			}
		}else {
			// An empty fixedFunds triggers loadAppointments on every switch to this tab until it
			// holds entries.
			if (activity.fixedFunds.size()==0) {
				activity.loadAppointments();
			}
			activity.fundList.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			// Checked after loadAppointments, so entries added synchronously by that call hide the
			// empty view at once.
			if (activity.fixedFunds.size()>0) {
				activity.emptyView.setVisibility(View.GONE);
			}else {
				activity.emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

}
