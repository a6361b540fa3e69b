/*
 * Starts the purchase flow for one fund when its buy button is tapped. The hosting
 * FundMarketEstimateActivity first records its back target, and then PurchaseNavigator receives
 * that activity, the FundPurchaseActivity class name and a SecurityId carrying only the fund code.
 * The adapter's context must be that activity type.
 */
package com.elveza.android.fund.adapter;

import android.view.View;

import com.elveza.android.fund.activity.FundMarketEstimateActivity;
import com.elveza.android.fund.activity.fundtrade.FundPurchaseActivity;
import com.elveza.android.fund.bean.FundBase;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.util.PurchaseNavigator;

/** 购买按钮 */
class PurchaseClickListener implements View.OnClickListener {

    final FundBase item;
    final MarketEstimateTableAdapter adapter;

    PurchaseClickListener(MarketEstimateTableAdapter adapter, FundBase item) {
        this.adapter = adapter;
    	this.item = item;
    }

    @Override
    public void onClick(View v) {
        (((FundMarketEstimateActivity) adapter.context)).saveBackTarget();
        SecurityId securityId = new SecurityId();
        securityId.setCode(item.getCode());
        PurchaseNavigator.navigatePurchase(((FundMarketEstimateActivity) adapter.context), FundPurchaseActivity.class.getName(),
                securityId);
    }
}
