/*
 * Handler that receives the result of a favorite toggle. The Message's obj must be a Bundle
 * holding a SecurityId under "stock". The handler copies the returned selected flag onto the row's
 * own stock, saves it through QueryRecordManager under the stock code, and calls
 * notifyDataSetChanged so the row redraws with the new icon and tip.
 */
package com.elveza.android.fund.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.util.account.QueryRecordManager;

class AddStockHandler extends Handler {

	public void handleMessage(Message msg) {
		// Throws if obj is not a Bundle, and throws on use if the "stock" entry is missing.
		SecurityId tmpStock = (SecurityId) ((Bundle) msg.obj).get("stock");
		clickListener.stock.setSelected(tmpStock.isSelected());
		QueryRecordManager.getInstance();
		QueryRecordManager.saveRecordFlag(
				clickListener.adapter.activity, tmpStock.getCode(),
				tmpStock.isSelected());
		clickListener.adapter.notifyDataSetChanged();
		super.handleMessage(msg);
	}

	AddStockHandler(StockAddClickListener clickListener) {
		this.clickListener = clickListener;
	}

	final StockAddClickListener clickListener;
}
