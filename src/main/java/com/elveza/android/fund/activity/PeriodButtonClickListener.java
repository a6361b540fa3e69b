/*
 * Handles the period buttons: the pressed button becomes the selected one, and its chart series is
 * taken from activity.dataCache when cached or else requested with requestTrendByIndex.
 * periodButtons and periodStates are parallel arrays indexed alike; the selected button is drawn
 * white and disabled, the others black and enabled. A cache key is a type digit (1 for the C
 * periods, which fill netRates; 2 for the A periods, which fill prices), then a period digit from
 * 1 to 4, then "data" for the values or "date" for the labels.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.ui.MinuteView;

class PeriodButtonClickListener implements View.OnClickListener {
	final FundDetailTrendCurrencyActivity activity;

	PeriodButtonClickListener(FundDetailTrendCurrencyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens until a security id is set.
		if (activity.securityId != null) {
			// Locking stops drag selection in the gesture listener while the series changes, even
			// when the click changes nothing.
			activity.locked = true;
			for (int i = 0; i < activity.periodButtons.length; i++) {
				if (activity.periodButtons[i].equals(v) && !activity.periodStates[i]) {
					activity.periodStates[i] = true;
					// Which index field receives i depends on the active data type: tabIndex for
					// the first type, pendingCount otherwise.
					if (activity.typeStates[0]) {
						activity.tabIndex = i;
					}
					else {
						activity.pendingCount = i;
					}
					activity.periodButtons[i].setTextColor(0xffffffff);
					activity.periodButtons[i].setEnabled(false);
					// The switch reads activity.period after selectPeriod(i) has run, so that call
					// has to stay before it.
					activity.selectPeriod(i);
					switch (activity.period) {
					case Cmonth:
						// On a cache hit the code sends 1002, loads the values and labels, resets
						// to MODE_PRICE_DETAIL and then sends 1004; a C season hit, for example,
						// reads "12data" and "12date".
						if (activity.dataCache.get("11data") != null) {
							activity.callbackHandler.sendEmptyMessage(1002);
							activity.minuteView.setNetRates((String[])activity.dataCache.get("11data"));
							activity.minuteView.setNetRateLabels((String[])activity.dataCache.get("11date"));
							activity.minuteView.mode = MinuteView.MODE_PRICE_DETAIL;
							activity.callbackHandler.sendEmptyMessage(1004);
						}
						else {
							activity.requestTrendByIndex(i);
						}
						break;
					case Cseason:
						if (activity.dataCache.get("12data") != null) {
							activity.callbackHandler.sendEmptyMessage(1002);
							activity.minuteView.setNetRates((String[])activity.dataCache.get("12data"));
							activity.minuteView.setNetRateLabels((String[])activity.dataCache.get("12date"));
							activity.minuteView.mode = MinuteView.MODE_PRICE_DETAIL;
							activity.callbackHandler.sendEmptyMessage(1004);
						}
						else {
							activity.requestTrendByIndex(i);
						}
						break;
					case ChalfYear:
						if (activity.dataCache.get("13data") != null) {
							activity.callbackHandler.sendEmptyMessage(1002);
							activity.minuteView.setNetRates((String[])activity.dataCache.get("13data"));
							activity.minuteView.setNetRateLabels((String[])activity.dataCache.get("13date"));
							activity.minuteView.mode = MinuteView.MODE_PRICE_DETAIL;
							activity.callbackHandler.sendEmptyMessage(1004);
						}
						else {
							activity.requestTrendByIndex(i);
						}
						break;
					case Cyear:
						if (activity.dataCache.get("14data") != null) {
							activity.callbackHandler.sendEmptyMessage(1002);
							activity.minuteView.setNetRates((String[])activity.dataCache.get("14data"));
							activity.minuteView.setNetRateLabels((String[])activity.dataCache.get("14date"));
							activity.minuteView.mode = MinuteView.MODE_PRICE_DETAIL;
							activity.callbackHandler.sendEmptyMessage(1004);
						}
						else {
							activity.requestTrendByIndex(i);
						}
						break;
					// The A periods follow the same pattern but fill prices and priceLabels and
					// use MODE_PRICE_RATE, with keys "21" to "24".
					case Amonth:
						if (activity.dataCache.get("21data") != null) {
							activity.callbackHandler.sendEmptyMessage(1002);
							activity.minuteView.setPrices((String[])activity.dataCache.get("21data"));
							activity.minuteView.setPriceLabels((String[])activity.dataCache.get("21date"));
							activity.minuteView.mode = MinuteView.MODE_PRICE_RATE;
							activity.callbackHandler.sendEmptyMessage(1004);
						}
						else {
							activity.requestTrendByIndex(i);
						}
						break;
					case Aseason:
						if (activity.dataCache.get("22data") != null) {
							activity.callbackHandler.sendEmptyMessage(1002);
							activity.minuteView.setPrices((String[])activity.dataCache.get("22data"));
							activity.minuteView.setPriceLabels((String[])activity.dataCache.get("22date"));
							activity.minuteView.mode = MinuteView.MODE_PRICE_RATE;
							activity.callbackHandler.sendEmptyMessage(1004);
						}
						else {
							activity.requestTrendByIndex(i);
						}
						break;
					case AhalfYear:
						if (activity.dataCache.get("23data") != null) {
							activity.callbackHandler.sendEmptyMessage(1002);
							activity.minuteView.setPrices((String[])activity.dataCache.get("23data"));
							activity.minuteView.setPriceLabels((String[])activity.dataCache.get("23date"));
							activity.minuteView.mode = MinuteView.MODE_PRICE_RATE;
							activity.callbackHandler.sendEmptyMessage(1004);
						}
						else {
							activity.requestTrendByIndex(i);
						}
						break;
					case Ayear:
						if (activity.dataCache.get("24data") != null) {
							activity.callbackHandler.sendEmptyMessage(1002);
							activity.minuteView.setPrices((String[])activity.dataCache.get("24data"));
							activity.minuteView.setPriceLabels((String[])activity.dataCache.get("24date"));
							activity.minuteView.mode = MinuteView.MODE_PRICE_RATE;
							activity.callbackHandler.sendEmptyMessage(1004);
						}
						else {
							activity.requestTrendByIndex(i);
						}
						break;
					}
				}
				else if (activity.periodButtons[i].equals(v) && activity.periodStates[i]) {

				}
				else {
					// Every button other than the pressed one is reset here; pressing the already
					// selected button leaves its own state as it was.
					activity.periodStates[i] = false;
					activity.periodButtons[i].setTextColor(0xff000000);
					activity.periodButtons[i].setEnabled(true);
				}
			}
		}

	}
}
