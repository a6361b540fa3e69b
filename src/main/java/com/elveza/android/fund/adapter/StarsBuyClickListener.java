package com.elveza.android.fund.adapter;

import android.view.View;

import com.elveza.android.fund.activity.FundMarketStarsActivity;
import com.elveza.android.fund.activity.fundtrade.FundPurchaseActivity;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.FundStars;
import com.elveza.android.fund.util.PurchaseNavigator;

/**
 * Opens the purchase screen for the row's fund, passing its code in a SecurityId.
 */
class StarsBuyClickListener implements View.OnClickListener{

    final StarsTableAdapter adapter;
    final FundStars fund;
    
    public StarsBuyClickListener(StarsTableAdapter adapter,FundStars fund){
        this.adapter = adapter;
        this.fund = fund;
    }
    
    @Override
    public void onClick(View v) {
        // The cast requires the adapter to have been built with a FundMarketStarsActivity.
        FundMarketStarsActivity activity = (FundMarketStarsActivity)(adapter.context);
        // This page is recorded as the back target first, and navigation then starts in the same click.
        activity.recordBackPage();
       
        SecurityId appType = new SecurityId();
        appType.setCode(fund.getFundCode());
        PurchaseNavigator.navigatePurchase(activity,
                FundPurchaseActivity.class.getName(), appType);
    }

}
