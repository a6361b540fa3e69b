/*
 * Tracks the bank card chosen in the radio group and refreshes the bank views. The checked id is
 * used as an index into getRecordList(), so the radio ids must equal the list positions.
 */
package com.elveza.android.fund.activity.fixed;

import android.widget.RadioGroup;

import com.elveza.android.fund.bean.fundtrade.BankCardSummary;

class SellNextCheckedListener implements RadioGroup.OnCheckedChangeListener
{
	final FundFixedFundSellNextActivity activity;
	
	SellNextCheckedListener(FundFixedFundSellNextActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{

		activity.selectedBank = (BankCardSummary) activity.fundInfo.getRecordList().get(
				checkedId);
		activity.showBankViews();

	}
}
