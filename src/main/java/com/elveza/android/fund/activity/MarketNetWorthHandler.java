/*
 * Runs on the main thread after net-worth data arrives. It takes the page's items, syncs selected
 * funds, fills the table and ends loading.
 */
package com.elveza.android.fund.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 市场各种类型下数据的回调函数
 * 
 */
class MarketNetWorthHandler extends Handler {

	final FundMarketNetWorthActivity host;

	MarketNetWorthHandler(FundMarketNetWorthActivity activity) {
		super();
		host = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		host.fundList = host.itemList.getItems();
		host.syncSelectedFunds();
		host.updateProgressBars();
		// The flag is true when pageNo differs from pageCount. The next line then copies pageCount
		// into pageNo, so pageCount here holds the start set by the pager listener.
		host.tableView.setData(host.itemList.getPageNo() != host.itemList.getPageCount(), null,
				host.fundList);
		host.itemList.setPageNo(host.itemList.getPageCount());
		host.cancelLoading();
		super.handleMessage(msg);
	}
}
