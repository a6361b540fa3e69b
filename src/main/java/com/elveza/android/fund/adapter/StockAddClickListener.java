/*
 * Click listener for the add/remove icon of one row in StockQueryAdapter. On a click it packs the
 * row's SecurityId into a Bundle under "stock", with "isDialogShow" set to false. It passes that
 * Bundle to a new StockFavoriteHandler together with an AddStockHandler for the reply, then
 * forwards the click to the adapter's addClickListener.
 */
package com.elveza.android.fund.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.datasync.StockFavoriteHandler;

class StockAddClickListener implements android.view.View.OnClickListener {
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("stock", stock);
		bundle.putBoolean("isDialogShow", false);
		// The inflater's context comes from the Activity given to the adapter's constructor, so
		// this cast holds.
		new StockFavoriteHandler((Activity) adapter.inflater.getContext(),
				bundle, new AddStockHandler(this));
		adapter.addClickListener.onClick(v);
	}

	StockAddClickListener(StockQueryAdapter adapter, SecurityId stock) {
		this.adapter = adapter;
		this.stock = stock;
	}

	final StockQueryAdapter adapter;
	final SecurityId stock;
}
