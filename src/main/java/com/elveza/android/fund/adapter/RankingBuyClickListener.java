package com.elveza.android.fund.adapter;

import android.view.View;

import com.elveza.android.fund.activity.fundtrade.FundPurchaseActivity;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.FundGainsRanking;
import com.elveza.android.fund.util.PurchaseNavigator;

/**
 * Opens the purchase screen for the row's fund, passing its code in a SecurityId.
 */
class RankingBuyClickListener implements View.OnClickListener{

    final RankingTableAdapter adapter;
    final FundGainsRanking fund;
    
    public RankingBuyClickListener(RankingTableAdapter adapter,FundGainsRanking fund){
        this.adapter = adapter;
        this.fund = fund;
    }
    
    @Override
    public void onClick(View v) {
        
        // onFinished records the back target on the activity before navigation starts.
        adapter.activity.onFinished();
        SecurityId appType = new SecurityId();
        appType.setCode(fund.getFundCode());
        PurchaseNavigator.navigatePurchase(adapter.activity,FundPurchaseActivity.class.getName(), appType);

    }

}
