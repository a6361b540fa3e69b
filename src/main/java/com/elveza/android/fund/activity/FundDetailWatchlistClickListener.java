/*
 * Toggles the current fund in the user's watchlist and mirrors the change locally, to SyncManager,
 * and with a toast. The selected flag on the fund decides the direction.
 */
package com.elveza.android.fund.activity;

import android.view.View;
import android.widget.Toast;

import com.elveza.android.fund.bean.sync.SyncManager;
import com.elveza.android.fund.request.StockListOperation;

class FundDetailWatchlistClickListener implements View.OnClickListener {
	final FundDetailActivityGroup group;

	FundDetailWatchlistClickListener(FundDetailActivityGroup paramFundDetailActivityGroup) {
		this.group = paramFundDetailActivityGroup;
	}

	@Override
	public void onClick(View paramView) {
		// Codes starting with "Guba" are refused with a toast and nothing else changes.
		if (this.group.fund.getCode().startsWith("Guba"))
			Toast.makeText(this.group, "不能加入自选", 0).show();
		else if (!this.group.fund.isSelected()) {
			// Adding sends message 1 to stateHandler, stores the fund locally, queues
			// ADDSTOCKSIMPLE for sync, and only then marks the fund selected.
			this.group.stateHandler.sendEmptyMessage(1);
			this.group.addFundToList(this.group.fund.getCode(), this.group.fund.getName(), this.group.fund.getTag());
			SyncManager.getInstance(this.group.context).handleAction(StockListOperation.ADDSTOCKSIMPLE,
					this.group.fund.getCode());
			this.group.fund.setSelected(true);
			Toast.makeText(this.group, "已加入自选", 0).show();
		} else if (this.group.removeFund(this.group.fund.getCode())) {
			this.group.stateHandler.sendEmptyMessage(0);
			SyncManager.getInstance(this.group.context).handleAction(StockListOperation.DELSTOCKSIMPLE,
					this.group.fund.getCode());
			Toast.makeText(this.group, "已取消自选", 0).show();
			this.group.fund.setSelected(false);
		}
	}
}
