/*
 * Click handler for a withdrawal row's revoke action, built by FundFixedWithdrawalsAdapter with
 * that row's item.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.fundtrade.util.FundTradeOrderDetail;

class WithdrawalsCancelOrderClickListener implements View.OnClickListener {

	final FundFixedWithdrawalsAdapter adapter;
	final FundTradeOrderDetail item;
	
	WithdrawalsCancelOrderClickListener(FundFixedWithdrawalsAdapter adapter, FundTradeOrderDetail item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {

        // Orders with that deposit business type whose related-bank text lacks the given marker
        // first request the next work day, with loading shown and the item kept in selectedItem;
        // all other orders go straight to the confirm page.
        if(item.getBusinType().equals("定期宝存款") && !item.getReletiveBank().contains("活期宝")){
        	adapter.activity.showLoading();
        	adapter.activity.requestNextWorkDay();
        	adapter.activity.selectedItem =item;
        } else {
			//撤单确认页
			Intent fixedintent = new Intent(
					adapter.activity,
					FundFixedWithdrawalsConfirmActivity.class);
			// The extra key "fixedwithdrawals" matches WithdrawalsAlertConfirmListener, so the
			// confirm page receives the order by either path.
			fixedintent.putExtra("fixedwithdrawals",(FundTradeOrderDetail)item);
			adapter.activity.startActivity(fixedintent);
			adapter.activity.backToHome();
        }
	}
}
