/*
 * Holds the five child views of one bank card row. They are looked up once in the constructor, so
 * BankCardAdapter can rebind a recycled row without searching its view tree again. The holder also
 * keeps a reference to its adapter.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.smb.R;

class BankCardViewHolder {
    final BankCardAdapter adapter;
	ImageView bankIcon;
	TextView bankNameView;
	TextView invalidateView;
	TextView cardNoView;
	TextView newTagView;		//最新添加的银行卡标识

	public BankCardViewHolder(BankCardAdapter adapter, View view) {
	    this.adapter = adapter;
		bankIcon = (ImageView) view.findViewById(R.id.iv_bankicon);
		bankNameView = (TextView) view.findViewById(R.id.tv_item_bankcardname);
		invalidateView = (TextView) view.findViewById(R.id.tv_item_bankcardinvalidate);
		cardNoView = (TextView) view.findViewById(R.id.tv_item_bankcardno);
		newTagView = (TextView) view.findViewById(R.id.tv_item_bankcardnew);
	}
}
