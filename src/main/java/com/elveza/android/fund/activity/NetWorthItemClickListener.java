/*
 * Selects a sub-type from the net-worth type list, swaps the list for the table and loads data for
 * it.
 */
package com.elveza.android.fund.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 类型选择列表的点击事件
 * 
 */
class NetWorthItemClickListener implements AdapterView.OnItemClickListener {

	final FundMarketNetWorthActivity host;

	NetWorthItemClickListener(FundMarketNetWorthActivity activity) {
		super();
		host = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The type is the last tab plus the row position; e.g. tab 5 and position 1 give 6.
		host.currentTabType = (byte) (host.lastTab + position);
		host.updateSortHeaders();
		host.resetList();
		host.listView.setVisibility(View.GONE);
		host.tableView.setVisibility(View.VISIBLE);
		host.loadData();
		host.refreshing = true;
		// The label comes from subTypeNames at the same position.
		host.navigateBar.setQTText(FundMarketNetWorthActivity.subTypeNames[position]);
	}
}
