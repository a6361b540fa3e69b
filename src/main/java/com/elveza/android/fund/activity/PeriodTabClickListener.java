package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.ui.MinuteView;

/**
 * Switches between the two chart types. typeButtons, typeChecked and typeBackgrounds are parallel
 * arrays with one slot per type.
 */
class PeriodTabClickListener implements View.OnClickListener {
	final FundDetailTrendCurrencyActivity activity;

	PeriodTabClickListener(FundDetailTrendCurrencyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (activity.fund != null) {
			// Setting clickable hides any cursor, and onScroll then ignores drags until the next
			// tap.
			activity.clickable = true;
			activity.handler.sendEmptyMessage(1002);
			for (int i = 0; i < activity.typeButtons.length; i++) {
				if (activity.typeButtons[i].equals(v) && !activity.typeChecked[i]) {
					activity.typeChecked[i] = true;
					activity.typeHighlight.setBackgroundResource(activity.typeBackgrounds[i]);
					if (i == 0) {
						activity.typeIndex = 0;
						// A cache key is the type digit, the period number and a suffix: typeIndex
						// 0 gives "11data" for values and "11date" for labels. An empty array
						// counts as missing.
						if (activity.dataCache.get("1" + (activity.typeIndex + 1) + "data") != null
								&& ((String[])activity.dataCache.get("1" + (activity.typeIndex + 1) + "data")).length > 0) {
							activity.handler.sendMessage(activity.handler.obtainMessage(1005, activity.typeIndex));
							activity.minuteView.setNetRates((String[])activity.dataCache.get("1" + (activity.typeIndex + 1) + "data"));
							activity.minuteView.setNetRateLabels((String[])activity.dataCache.get("1" + (activity.typeIndex + 1) + "date"));
							activity.minuteView.mode = MinuteView.MODE_PRICE_DETAIL;
							activity.handler.sendEmptyMessage(1004);
						}
						else {
							activity.minuteView.mode = MinuteView.MODE_PRICE;
							activity.handler.sendEmptyMessage(1004);
						}
					}
					else {
						// The first switch to type 1 requests period 0. Later switches read
						// "21data" from the cache.
						if (!activity.secondTypeLoaded) {
							activity.handler.sendMessage(activity.handler.obtainMessage(1005, 0));
							activity.requestPeriodData(0);
							activity.selectPeriod(0);
							activity.secondTypeLoaded = true;
						}
						else {
							activity.periodIndex = 0;
							if (activity.dataCache.get("2" + (activity.periodIndex + 1) + "data") != null
									&& ((String[])activity.dataCache.get("2" + (activity.periodIndex + 1) + "data")).length > 0) {
								activity.handler.sendMessage(activity.handler.obtainMessage(1005, activity.periodIndex));
								activity.minuteView.setPrices((String[])activity.dataCache.get("2" + (activity.periodIndex + 1) + "data"));
								activity.minuteView.setPriceLabels((String[])activity.dataCache.get("2" + (activity.periodIndex + 1) + "date"));
								activity.minuteView.mode = MinuteView.MODE_PRICE_RATE;
								activity.handler.sendEmptyMessage(1004);
							}
							else {
								activity.minuteView.mode = MinuteView.MODE_PRICE;
								activity.handler.sendEmptyMessage(1004);
							}
						}
					}
				}
				else if (activity.typeButtons[i].equals(v) && activity.typeChecked[i]) {

				}
				else {
					// Tapping the type that is already checked does nothing, and every other type
					// is unchecked.
					activity.typeChecked[i] = false;
				}
			}
		}
	}

}
