/*
 * Turns a tapped list position into a tab index and posts it to the group's screenChangeHandler,
 * with nothing sent while fundBean is null.
 */
package com.elveza.android.fund.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.util.FundTypeConstants;

class FundArchivesItemClickListener implements AdapterView.OnItemClickListener {
	final FundDetailArchivesActivity activity;

	FundArchivesItemClickListener(FundDetailArchivesActivity aty) {
		this.activity = aty;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		if (this.activity.fundBean != null) {
			// Shift the position to the tab index for fund types with fewer tabs
			if ((this.activity.fundBean.getTag().equals(FundTypeConstants.currencyTypeName)) || (this.activity.fundBean.getTag().equals(FundTypeConstants.financeTypeName))) {
				// For the currency and finance tags, position 3 becomes 2 and positions 0 and 1
				// stay; for the closed tag, position 4 becomes 2 and positions 0 to 2 stay.
				if (paramInt > 1)
					paramInt--;
			} else if ((this.activity.fundBean.getTag().equals(FundTypeConstants.closedTypeName)) && (paramInt > 2))
				paramInt -= 2;
			// The index travels as the message's what value.
			this.activity.activityGroup.screenChangeHandler.sendEmptyMessage(paramInt);
		}
	}
}
