/*
 * Empties the shared fixedFunds list, refreshes the adapter and swaps the list view for the empty
 * view. Because it touches views, it must run on the UI thread.
 */
package com.elveza.android.fund.activity.fixed;

import android.view.View;

class ClearListRunnable implements Runnable
{
	final FundFixedFundSellAndAppointActivity activity;

	ClearListRunnable(FundFixedFundSellAndAppointActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.fixedFunds.clear();
		activity.adapter.notifyDataSetChanged();
		activity.listView.setVisibility(View.GONE);
		activity.emptyView.setVisibility(View.VISIBLE);
	}
}
