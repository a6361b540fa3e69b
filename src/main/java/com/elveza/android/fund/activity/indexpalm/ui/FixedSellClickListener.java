/*
 * Starts the fixed-investment sell detail screen for the tapped row, passing the whole list
 * element as a Serializable extra under "FixedFundAssetsFundData", and then saves the scroll
 * view's back route.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.fixed.FundFixedFundSellDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;

class FixedSellClickListener implements android.view.View.OnClickListener {
    final int index;

    final ArrayList funds;

    final FundIndexPalmRedeemChooseScrollView scrollView;

    FixedSellClickListener(FundIndexPalmRedeemChooseScrollView fundIndexPalmRedeemChooseScrollView, ArrayList arraylist,
            int i) {
        scrollView = fundIndexPalmRedeemChooseScrollView;
        funds = arraylist;
        index = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(scrollView.context, FundFixedFundSellDetailActivity.class);
        // The cast needs the list element to be Serializable; it is passed as it is, with no
        // FundHolding cast and no enable-flag check.
        intent.putExtra("FixedFundAssetsFundData", (Serializable) funds.get(index));
        scrollView.context.startActivity(intent);
        scrollView.saveBackRoute();
    }
}
