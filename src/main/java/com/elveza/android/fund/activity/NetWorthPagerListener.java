/*
 * Widens the net-worth window when the table reaches an edge. It stores the new start in pageCount
 * and twice the default page size as the size, then reloads.
 */
package com.elveza.android.fund.activity;

import com.elveza.android.fund.bean.a.PagedSortList;
import com.elveza.android.fund.ui.table.OnReachEndListener;

/**
 * 到达边缘的回调监听器
 * 
 */
class NetWorthPagerListener implements OnReachEndListener {

	final FundMarketNetWorthActivity host;

	NetWorthPagerListener(FundMarketNetWorthActivity activity) {
		super();
		host = activity;
	}

	@Override
	public void onReachEnd(int i) {
		if (i == 0) {
			// At the top edge, pageNo 40 with a default of 20 gives start 20; at pageNo 0 nothing
			// happens.
			if (host.itemList.getPageNo() > 0) {
				host.itemList.setPageCount(host.itemList.getPageNo() - PagedSortList.defaultPageSize);
				host.itemList.setPageSize(PagedSortList.defaultPageSize << 1);
				host.loadData();
			}
		} else if (i == 1)
			if (host.itemList.getPageNo() + host.fundList.size() < host.itemList.getTotalCount()) {
				host.itemList.setPageCount(host.itemList.getPageNo() + host.fundList.size()
						- PagedSortList.defaultPageSize);
				host.itemList.setPageSize(PagedSortList.defaultPageSize << 1);
				host.loadData();
			}
	}
}
