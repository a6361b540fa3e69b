/*
 * Starts the redemption input screen for one holding. It passes the bank name under bankName and
 * the whole AssetsData under assetsData, then calls onFinished on the list activity after the new
 * screen is started.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.bean.fundtrade.AssetsData;

class RedemptionSellClickListener implements View.OnClickListener {
    final RedemptionListAdapter adapter;
    final AssetsData item;

    RedemptionSellClickListener(RedemptionListAdapter adapter, AssetsData item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {

		Intent intent = new Intent(adapter.activity, FundRedemptionNextActivity.class);
		intent.putExtra("bankName", item.getBankName());
		intent.putExtra("assetsData", item);
		adapter.activity.startActivity(intent);
		adapter.activity.onFinished();
    }
}
