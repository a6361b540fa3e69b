/*
 * Handles a tap on a row's action button. Tag "5" shows a warning dialog; any other tag opens
 * FundFixedFundPurchaseNextActivity with the row's item under "FixedFundChooseData" and then calls
 * the choose page's onFinished.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.bean.fundtrade.FundTradeDetail;
import com.elveza.android.fund.util.DialogUtil2;

import java.io.Serializable;

class FixedFundChooseClickListener implements View.OnClickListener{
	final FixedFundChooseAdapter adapter;
	final FundTradeDetail fund;
	final int position;
	FixedFundChooseClickListener(FixedFundChooseAdapter adapter, FundTradeDetail fund, int position){
		this.adapter = adapter;
		this.fund = fund;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if(fund.getTag().equals("5")){//基金状态	5停止交易
			DialogUtil2.showWarning(adapter.activity, "停止交易");
		}else{
			Intent intent=new Intent(adapter.activity,FundFixedFundPurchaseNextActivity.class);
			// The raw list returns Object, so the cast selects putExtra(String, Serializable); it
			// throws if the item is not Serializable.
			intent.putExtra("FixedFundChooseData", (Serializable)adapter.fundList.get(position));
				adapter.activity.startActivity(intent);
				adapter.activity.onFinished();
		}
	}

}
