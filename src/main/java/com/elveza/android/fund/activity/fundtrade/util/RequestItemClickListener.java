/*
 * Click handler for the left-hand half of a row in TradeQueryRequestAdapter. It opens the activity
 * that typeActivityMap gives for the row's page name, sending the row's serial number, its page
 * name and a fixed title.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.fundtrade.DetailTradeQueryBaseActivity;

class RequestItemClickListener implements View.OnClickListener {
	final TradeQueryRequestAdapter adapter;
	final TradeQueryRequestData data;

	RequestItemClickListener(TradeQueryRequestAdapter adapter, TradeQueryRequestData data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		
		// The static refreshEnabled flag is cleared first, so repeated taps do nothing until it is
		// set true elsewhere; onFinished runs before startActivity.
		if (DetailTradeQueryBaseActivity.refreshEnabled) {
			DetailTradeQueryBaseActivity.refreshEnabled  = false;
			Intent detailIntent = new Intent(adapter.context, 
					(Class) adapter.typeActivityMap.get(data.getPageName()));
			detailIntent.putExtra("serialNo", data.getSerialNo());
			detailIntent.putExtra("pageName", data.getPageName());
			detailIntent.putExtra("titleName", "交易查询详情");
			adapter.onFinished();
			adapter.context.startActivity(detailIntent);
		}
	}

}
