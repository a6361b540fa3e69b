/*
 * Switches the sell-detail screen by message code. 666 hides the empty tip and refreshes the
 * adapter, 888 shows the tip and hides the data layout, and 899 does the reverse.
 */
package com.elveza.android.fund.activity.fixed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class SellDetailHandler extends Handler
{
	final FundFixedFundSellDetailActivity activity;
	SellDetailHandler(FundFixedFundSellDetailActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 666:

			activity.emptyTip.setVisibility(View.GONE);

			List orders = (List) msg.obj;

			activity.adapter.notifyDataSetChanged();
			break;

		case 888:

			activity.emptyTip.setVisibility(View.VISIBLE);
			activity.dataLayout.setVisibility(View.GONE);
			break;
		case 899:
			activity.emptyTip.setVisibility(View.GONE);
			activity.dataLayout.setVisibility(View.VISIBLE);
			break;
		}

	};
}
