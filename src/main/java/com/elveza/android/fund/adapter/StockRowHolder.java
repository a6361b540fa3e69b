/*
 * Holds the views of one querytablerow row, so StockQueryAdapter.getView looks them up once at
 * inflation and reuses them through the view tag.
 */
package com.elveza.android.fund.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class StockRowHolder {

	public StockRowHolder(StockQueryAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView addIcon;
	TextView stockInfo;
	TextView tipView;
	TextView typeView;
	final StockQueryAdapter adapter;
}
