/*
 * Turns a list item click into a screen-change message for activity.group, ignoring clicks that
 * have no item view or come before a security id is set.
 */
package com.elveza.android.fund.activity;

import android.view.View;
import android.widget.AdapterView;

class TrendItemClickListener2 implements AdapterView.OnItemClickListener {
	final FundDetailTrendCurrencyActivity activity;

	TrendItemClickListener2(FundDetailTrendCurrencyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> v, View item, int position, long id) {
		if (item != null) {
			if (activity.securityId != null) {
				int which;
				// Positions above 1 are shifted down by one, so 0→0, 1→1, 2→1 and 3→2; positions 1
				// and 2 send the same message.
				if (position > 1) {
					which = position - 1;
				}
				else {
					which = position;
				}
				activity.group.screenChangeHandler.sendEmptyMessage(which);
			}
		}
	}
	
}
