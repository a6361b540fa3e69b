/*
 * Looks up a hot-fund row's container, five text fields and buy button once, when the row is
 * inflated, so HotFundAdapter can rebind recycled rows without repeated lookups. The view must
 * come from hot_fund_item_layout, and the container cast assumes R.id.item is a LinearLayout.
 */
package com.elveza.android.fund.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.smb.R;

class HotFundViewHolder {

    final HotFundAdapter adapter;
    LinearLayout container;
	TextView fundName, purchaseBase, periodType, profit, chargeRate;
	Button buyButton;

	public HotFundViewHolder(HotFundAdapter adapter, View view) {
        this.adapter = adapter;
        container = (LinearLayout) view.findViewById(R.id.item);
        fundName = (TextView) view.findViewById(R.id.hot_fund_item_layout_fund_name);
        purchaseBase = (TextView) view.findViewById(R.id.hot_fund_item_layout_purchase_base);
        periodType = (TextView) view.findViewById(R.id.hot_fund_item_layout_period_type_name);
        profit = (TextView) view.findViewById(R.id.hot_fund_item_layout_profit);
        chargeRate = (TextView) view.findViewById(R.id.hot_fund_item_layout_charge_rate);
        buyButton = (Button) view.findViewById(R.id.hot_fund_item_layout_buy);
    }
}
