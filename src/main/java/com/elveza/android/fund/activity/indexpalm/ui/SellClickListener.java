/*
 * Opens the sell page for the fund whose AssetsData is stored as the clicked view's tag, pushing
 * the home view's back route first.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.fixed.FundFixedFundSellNextActivity;
import com.elveza.android.fund.bean.fundtrade.AssetsData;

class SellClickListener implements View.OnClickListener {
    final FundIndexPalmHomeScrollView scrollView;

    SellClickListener(FundIndexPalmHomeScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * 根据tag中的基金信息跳转到卖出页面
     */
    @Override
    public void onClick(View v) {
        // The tag must be an AssetsData, and only its fund name and code are passed on.
        AssetsData assetsData = (AssetsData) v.getTag();
        scrollView.startActivityWithBack();
        Intent intent = new Intent(scrollView.context,
                FundFixedFundSellNextActivity.class);
        intent.putExtra("fundName", assetsData.getFundName());
        intent.putExtra("fundCode", assetsData.getFundCode());
        scrollView.context.startActivity(intent);
    }

}
