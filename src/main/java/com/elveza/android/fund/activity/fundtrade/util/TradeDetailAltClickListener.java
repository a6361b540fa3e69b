/*
 * Opens the activity that TradeQueryConfirmAdapter's labelActivityMap gives for a confirmed-trade
 * row's page name. It sends the row's serialNo, its pageName and a fixed title.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.fundtrade.DetailTradeQueryBaseActivity;

class TradeDetailAltClickListener implements View.OnClickListener {

	final TradeQueryConfirmAdapter adapter;
	final TradeQueryConfirmData data;

	TradeDetailAltClickListener(TradeQueryConfirmAdapter adapter, TradeQueryConfirmData data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		
		// Clearing the static refreshEnabled flag blocks repeat taps until it is set true
		// elsewhere. Here startActivity runs before onFinished, the reverse of
		// TradeDetailClickListener.
		if (DetailTradeQueryBaseActivity.refreshEnabled) {
			DetailTradeQueryBaseActivity.refreshEnabled = false;
			Intent transDetailIntent = new Intent(adapter.context, 
					(Class) adapter.labelActivityMap.get(data.getPageName()));
			transDetailIntent.putExtra("serialNo", data.getSerialNo());
			transDetailIntent.putExtra("pageName", data.getPageName());
			transDetailIntent.putExtra("titleName", "交易查询详情");
			adapter.context.startActivity(transDetailIntent);
			adapter.onFinished();
		}
	}
}
