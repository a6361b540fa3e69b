/*
 * Applies a loaded page of throw data: stores its items and sets each item's precision to the page
 * index, then updates selection marks and progress bars and fills the table.
 */
package com.elveza.android.fund.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 扔雷页分页回调处理器
 */
class ThrowDataHandler extends Handler{
	
	final FundThrowActivity activity;
	
	ThrowDataHandler(FundThrowActivity activity) {
		this.activity = activity;
	}


	@Override
	public void handleMessage(Message msg) {
		activity.fundItems = activity.pageData.getItems();

		int size = activity.fundItems.size();
		for (int i = 0; i < size; i++) {
			activity.fundItems.get(i).setPrecision(activity.pageIndex);
		}
		activity.markSelectedFunds();
		activity.updateProgressBars();
		// The more-data flag is true while the current page number differs from the requested
		// start held in pageCount, which is then committed as the new page number.
		activity.tableView.setData(
				activity.pageData.getPageNo() != activity.pageData.getPageCount(),
				null, activity.fundItems);

		activity.pageData.setPageNo(activity.pageData.getPageCount());
		activity.activity.cancelLoading();

		// 适当向右滚动一点点
		activity.tableView.setScrollStep(50);
		super.handleMessage(msg);
	}
}
