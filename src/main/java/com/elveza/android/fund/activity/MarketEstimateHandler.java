/*
 * Runs on the main thread after a page of estimate data arrives. It puts the page's items into the
 * host's table, marks selected funds, updates progress bars and ends the loading state.
 */
package com.elveza.android.fund.activity;

import android.os.Handler;
import android.os.Message;

/**
 * <p>
 * 描述：市场实时估值Handler
 * </p>
 */
class MarketEstimateHandler extends Handler {

	final FundMarketEstimateActivity host;

	MarketEstimateHandler(FundMarketEstimateActivity activity) {
		super();
		host = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		host.fundList = host.pageData.getItems();
		host.markSelected();
		host.updateProgressBars();
		// The first argument is true when pageNo differs from pageCount. The next line then sets
		// pageNo to pageCount; e.g. pageNo 40 and pageCount 20 give true, then pageNo 20.
		host.tableView.setData(host.pageData.getPageNo() != host.pageData.getPageCount(), null, host.fundList);
		host.pageData.setPageNo(host.pageData.getPageCount());
		host.cancelLoading();
		super.handleMessage(msg);
	}
}
