/*
 * Opens the fund detail screen for a tapped row of the purchase-choose list after looking up the
 * fund's type. It reaches the activity through the FundPurchaseChooseHandler that created it.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.fundtrade.FundTradeDetail;
import com.elveza.android.fund.datasync.StockDatabase;
import com.elveza.android.fund.util.StringUtils;

class FundPurchaseChooseItemClickListener implements AdapterView.OnItemClickListener {

	final FundPurchaseChooseHandler handler;
	
	FundPurchaseChooseItemClickListener(FundPurchaseChooseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		SecurityId fund = new SecurityId();
		Intent intent = new Intent(handler.activity, FundDetailActivityGroup.class);
		Bundle bundle = new Bundle();

		// The fund code is read from getFee and the name from getUnit of the row's
		// FundTradeDetail.
		String fundCode = ((FundTradeDetail) handler.activity.listAdapter.getItem(index)).getFee();
		String fundName = ((FundTradeDetail) handler.activity.listAdapter.getItem(index)).getUnit();
		String type = StockDatabase.queryFundTypeByCode(handler.activity, fundCode);

		// A blank type from StockDatabase shows a no-data message and stays on the page instead of
		// opening the detail.
		if(StringUtils.isBlank(type)){
			handler.activity.loadingHelper.showMessage("暂无数据");
		}
		else{
			fund.setCode(fundCode);
			fund.setName(fundName);
			fund.setTag(type);
			// The detail screen receives code, name and type packed in a SecurityId under the key
			// "fund".
			bundle.putSerializable("fund", fund);
			intent.putExtras(bundle);
			handler.activity.onFinished();
			handler.activity.startActivity(intent);
		}
	}

}
