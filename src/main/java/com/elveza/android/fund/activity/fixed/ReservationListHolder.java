/*
 * Carries the parsed list as msg.obj for message 998 of SellAndAppointHandler.
 */
package com.elveza.android.fund.activity.fixed;

import java.util.ArrayList;

class ReservationListHolder
{
	final FundFixedFundSellAndAppointActivity activity;
	ArrayList items;

	ReservationListHolder(FundFixedFundSellAndAppointActivity activity)
	{
		this.activity=activity;
	}

}
