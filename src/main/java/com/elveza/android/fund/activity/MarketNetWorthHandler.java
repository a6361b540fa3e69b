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
		// Every message reloads the table from pageState, whatever its what.
		host.fundList = host.pageState.getFunds();
		host.syncSelectedFunds();
		host.updateProgressBars();
		// True only while pageNo differs from the requested offset in pageCount. pageNo then takes
		// that offset.
		host.tableView.setData(host.pageState.getPageNo() != host.pageState.getPageCount(), null,
				host.fundList);
		host.pageState.setPageNo(host.pageState.getPageCount());
		host.refreshTable();
		super.handleMessage(msg);
	}
}
