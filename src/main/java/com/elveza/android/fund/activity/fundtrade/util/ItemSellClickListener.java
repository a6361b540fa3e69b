/*
 * Sell-button handler for a FixedContentList. It reads an AssetsData from the clicked view's tag
 * and calls recordBackPage. It then opens FundFixedFundSellNextActivity with the fund name and
 * code as the "fundName" and "fundCode" extras.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.fixed.FundFixedFundSellNextActivity;
import com.elveza.android.fund.bean.fundtrade.AssetsData;

class ItemSellClickListener implements View.OnClickListener {
    final FixedContentList contentList;

    ItemSellClickListener(FixedContentList paramMyAssertContentList2) {
        contentList = paramMyAssertContentList2;
    }

    @Override
    public void onClick(View paramView) {
        // The tag must hold an AssetsData; any other type throws ClassCastException, and a null
        // tag fails on the getFundName call.
        AssetsData localAssetsData = (AssetsData) paramView.getTag();
        contentList.recordBackPage();
        Intent localIntent = new Intent(contentList.context,
                FundFixedFundSellNextActivity.class);
        localIntent.putExtra("fundName", localAssetsData.getFundName());
        localIntent.putExtra("fundCode", localAssetsData.getFundCode());
        contentList.context.startActivity(localIntent);
    }
}
