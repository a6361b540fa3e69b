/*
 * Loads more throw rows when the table reaches an edge, requesting a double-size window that
 * overlaps the current one.
 */
package com.elveza.android.fund.activity;

import com.elveza.android.fund.bean.PagingState;
import com.elveza.android.fund.ui.table.OnReachEndListener;

/**
 * 扔雷分页监听器
 */
class ThrowPagingListener implements OnReachEndListener {

	final FundThrowActivity activity;
	ThrowPagingListener(FundThrowActivity activity) {
		this.activity = activity;
	}

	// 滚动到结束位置时回调
	@Override
	public void onReachEnd(int endFlag) {
		if (endFlag == 0) // 已到起始位置
		{
			if (activity.pageData.getPageNo() > 0) {
				// 记录请求的页码
				activity.pageData.setPageCount(activity.pageData.getPageNo() - PagingState.defaultPageSize);
				activity.pageData.setPageSize(PagingState.defaultPageSize << 1);
				activity.loadFunds(false);
			}
		} else if (endFlag == 1) // 已到结束位置
		{
			// A load happens only when rows remain, so pageNo 0 with 30 items and total 100
			// requests a start of 30 - D.
			if ((activity.pageData.getPageNo() + activity.fundItems.size() < activity.pageData.getTotalCount())) {
				activity.pageData.setPageCount(activity.pageData.getPageNo() + activity.fundItems.size() - PagingState.defaultPageSize);
				activity.pageData.setPageSize(PagingState.defaultPageSize << 1);
				activity.loadFunds(false);
			}
		}
	}
}
