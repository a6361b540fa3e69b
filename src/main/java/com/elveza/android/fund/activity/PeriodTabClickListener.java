/*
 * Switches the chart between data types when a type tab is clicked: the clicked tab's typeStates
 * entry is set, the others are cleared, and the nav bar background comes from tabIcons. Type 0
 * resets tabIndex to 0, so its key is "1" + (0 + 1), which reads the "11data" and "11date" arrays.
 * The other type loads its first period once through requestTrendByIndex(0) and afterwards reads
 * "21data" and "21date". A missing or empty cached array leaves the chart in MODE_PRICE.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.ui.MinuteView;

class PeriodTabClickListener implements View.OnClickListener {
	final FundDetailTrendCurrencyActivity activity;

	PeriodTabClickListener(FundDetailTrendCurrencyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (activity.securityId != null) {
			// Every click locks point selection and sends 1002 before the tabs are examined.
			activity.locked = true;
			activity.callbackHandler.sendEmptyMessage(1002);
			for (int i = 0; i < activity.typeButtons.length; i++) {
				if (activity.typeButtons[i].equals(v) && !activity.typeStates[i]) {
					activity.typeStates[i] = true;
					activity.navBar.setBackgroundResource(activity.tabIcons[i]);
					if (i == 0) {
						activity.tabIndex = 0;
						if (activity.dataCache.get("1" + (activity.tabIndex + 1) + "data") != null
								&& ((String[])activity.dataCache.get("1" + (activity.tabIndex + 1) + "data")).length > 0) {
							// Message 1005 carries the period index as its obj.
							activity.callbackHandler.sendMessage(activity.callbackHandler.obtainMessage(1005, activity.tabIndex));
							activity.minuteView.setNetRates((String[])activity.dataCache.get("1" + (activity.tabIndex + 1) + "data"));
							activity.minuteView.setNetRateLabels((String[])activity.dataCache.get("1" + (activity.tabIndex + 1) + "date"));
							activity.minuteView.mode = MinuteView.MODE_PRICE_DETAIL;
							activity.callbackHandler.sendEmptyMessage(1004);
						}
						else {
							activity.minuteView.mode = MinuteView.MODE_PRICE;
							activity.callbackHandler.sendEmptyMessage(1004);
						}
					}
					else {
						// secondTypeLoaded limits the request to the first switch to this type;
						// later switches rely on the cache.
						if (!activity.secondTypeLoaded) {
							activity.callbackHandler.sendMessage(activity.callbackHandler.obtainMessage(1005, 0));
							activity.requestTrendByIndex(0);
							activity.selectPeriod(0);
							activity.secondTypeLoaded = true;
						}
						else {
							activity.pendingCount = 0;
							if (activity.dataCache.get("2" + (activity.pendingCount + 1) + "data") != null
									&& ((String[])activity.dataCache.get("2" + (activity.pendingCount + 1) + "data")).length > 0) {
								activity.callbackHandler.sendMessage(activity.callbackHandler.obtainMessage(1005, activity.pendingCount));
								activity.minuteView.setPrices((String[])activity.dataCache.get("2" + (activity.pendingCount + 1) + "data"));
								activity.minuteView.setPriceLabels((String[])activity.dataCache.get("2" + (activity.pendingCount + 1) + "date"));
								activity.minuteView.mode = MinuteView.MODE_PRICE_RATE;
								activity.callbackHandler.sendEmptyMessage(1004);
							}
							else {
								activity.minuteView.mode = MinuteView.MODE_PRICE;
								activity.callbackHandler.sendEmptyMessage(1004);
							}
						}
					}
				}
				else if (activity.typeButtons[i].equals(v) && activity.typeStates[i]) {

				}
				else {
					activity.typeStates[i] = false;
				}
			}
		}
	}

}
