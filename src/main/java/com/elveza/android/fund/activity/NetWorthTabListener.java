/*
 * Switches the net-worth screen's tab, and shows the type list for tab 5.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.ui.NavigateClickListener;

/**
 * tab点击事件
 * 
 */
class NetWorthTabListener implements NavigateClickListener {

	final FundMarketNetWorthActivity host;

	NetWorthTabListener(FundMarketNetWorthActivity activity) {
		super();
		host = activity;
	}

	@Override
	public void onNavigateClicked(int tab) {
		host.refreshing = false;
		// Tab 5 swaps the table for the type list when the list is hidden, before the repeat-tap
		// check.
		if (tab == 5) {
			if (host.listView.getVisibility() == View.GONE) {
				host.listView.setVisibility(View.VISIBLE);
				host.tableView.setVisibility(View.GONE);
			}
		}
		// Tapping the current tab again stops here, so the label and data stay as they are.
		if (host.lastTab == (byte) tab)
			return;
		host.navigateBar.setQTText("更多");
		host.lastTab = (byte) tab;
		host.selectTab((byte) tab);
	}
}
