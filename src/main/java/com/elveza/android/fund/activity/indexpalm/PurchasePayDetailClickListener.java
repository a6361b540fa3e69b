/*
 * Opens the fund detail screen for the purchase payment screen's current fund. It looks up the
 * fund's market type code in the local stock database. If none is found it shows a no-data message
 * instead of navigating.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.datasync.StockDatabase;
import com.elveza.android.fund.util.StringUtils;

class PurchasePayDetailClickListener implements View.OnClickListener {
    final FundIndexPurchasePayActivity activity;

    PurchasePayDetailClickListener(FundIndexPurchasePayActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        SecurityId fundStock = new SecurityId();
        // Runs before the lookup, so the back stack entry is pushed even when navigation is then
        // skipped.
        activity.onFinished();
        Intent intent = new Intent(activity, FundDetailActivityGroup.class);
        Bundle bundle = new Bundle();
        String code = activity.fundInfo.getCode();
        fundStock.setName(code);
        fundStock.setCode(activity.fundInfo.getCode());
        String marketCode = StockDatabase.queryFundTypeByCode(activity, code);
        if (StringUtils.isBlank(marketCode)) {
            activity.loadingHelper.showMessage("暂无数据");
            return;
        }
        fundStock.setMarketCode(marketCode);
        // These extras pick the detail screen's tab and item. The SecurityId uses the fund code as
        // both its name and its code.
        bundle.putInt("whichScreen", 3);
        bundle.putSerializable("fund", fundStock);
        bundle.putInt("showItem", 1);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
