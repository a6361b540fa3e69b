/*
 * Applies list results when its messages are handled. Message 998 passes the list from a
 * ReservationListHolder to fundList, scrolls it to the top and shows the empty view for a null or
 * empty list. Message 997 switches between fundList and the empty view.
 */
package com.elveza.android.fund.activity.fixed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SellAndAppointHandler extends Handler
{
	final FundFixedFundSellAndAppointActivity activity;

	SellAndAppointHandler(FundFixedFundSellAndAppointActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg)
	{

		switch (msg.what)
		{
			case 998:
				ReservationListHolder holder= (ReservationListHolder) msg.obj;
				activity.fundList.setFixedFundInfo(holder.items);
				activity.fundList.scrollTo(0, 0);
				activity.emptyView.setVisibility((holder.items==null||holder.items.size()==0)?View.VISIBLE:View.GONE);
				break;
			case 997:
				// msg.obj must be a non-null Boolean, or unboxing throws.
				boolean success=(Boolean) msg.obj;
				activity.fundList.setVisibility(success?View.VISIBLE:View.GONE);
				activity.emptyView.setVisibility(success?View.GONE:View.VISIBLE);
		}
	}
}
