/*
 * Opens the detail screen for one held fund when its row is tapped. The listener is bound to a row
 * index into the scroll view's holdings list. On click it builds a SecurityId from that holding's
 * code and name, looks up the fund type in the local StockDatabase and stores it as the market
 * code, then saves the scroll view's back route before starting FundDetailActivityGroup.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.trade.FundHolding;
import com.elveza.android.fund.datasync.StockDatabase;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.StringUtils;

import java.util.ArrayList;

class DetailClickListener implements android.view.View.OnClickListener {
    final int index;

    final ArrayList funds;

    final FundIndexPalmRedeemChooseScrollView scrollView;

    DetailClickListener(FundIndexPalmRedeemChooseScrollView fundIndexPalmRedeemChooseScrollView, ArrayList arraylist,
            int i) {
        scrollView = fundIndexPalmRedeemChooseScrollView;
        funds = arraylist;
        index = i;
    }

    @Override
    public void onClick(View view) {
        SecurityId securityid = new SecurityId();
        Intent intent = new Intent(scrollView.context, FundDetailActivityGroup.class);
        Bundle bundle = new Bundle();
        securityid.setCode(((FundHolding) funds.get(index)).getFundCode());
        securityid.setName(((FundHolding) funds.get(index)).getFundName());
        // The type lookup runs before the blank check because its result supplies both the market
        // code and the test that decides whether any screen opens.
        String fundType = StockDatabase.queryFundTypeByCode(scrollView.context,
            ((FundHolding) funds.get(index)).getFundCode());
        securityid.setMarketCode(fundType);
        // When the looked-up fund type is blank, a toast shows and no screen starts, so the back
        // route is left unchanged.
        if (StringUtils.isBlank(fundType)) {
            DialogUtil2.showToast(scrollView.context, "\u6682\u65E0\u6570\u636E");
            return;
        }
        bundle.putSerializable("fund", securityid);
        intent.putExtras(bundle);
        scrollView.saveBackRoute();
        scrollView.context.startActivity(intent);
    }
}
