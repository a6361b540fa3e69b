/*
 * On page 1, replaces the contents of the activity's fixedFunds with the new list; on other pages
 * it only refreshes the adapter. Either way it then shows the list view and hides the empty view,
 * so it must run on the UI thread.
 */
package com.elveza.android.fund.activity.fixed;

import android.view.View;

import java.util.ArrayList;

class UpdateListRunnable implements Runnable
{
	final ArrayList list;
	final FundFixedFundSellAndAppointActivity activity;

	UpdateListRunnable(FundFixedFundSellAndAppointActivity activity,
			ArrayList list)
	{
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void run()
	{
		if (activity.pageIndex == 1)
		{
			activity.fixedFunds.clear();
			activity.fixedFunds.addAll(list);
		}
		activity.adapter.notifyDataSetChanged();

		activity.listView.setVisibility(View.VISIBLE);
		activity.emptyView.setVisibility(View.GONE);
	}
}
