/*
 * Click listener on the pay screen that opens the fund detail screen for the activity's current
 * fund. The fund's market code is looked up from the local database, and the screen opens only
 * when that lookup finds a value.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.datasync.StockDatabase;
import com.elveza.android.fund.util.StringUtils;

class FundDetailClickListener implements View.OnClickListener {
    final FundPayActivity activity;

    FundDetailClickListener(FundPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SecurityId fund = new SecurityId();
        // onFinished runs before the lookup, so it has already run even when the blank-type branch
        // below returns without opening anything.
        activity.onFinished();

        Intent intent = new Intent(activity, FundDetailActivityGroup.class);
        Bundle bundle = new Bundle();

        String code = activity.fund.getCode();
        fund.setCode(code);
        fund.setName(activity.fund.getName());
        // The fund type found by code becomes the market code; a blank result shows "暂无数据" and
        // stops navigation.
        String fundType = StockDatabase.queryFundTypeByCode(activity, code);
        if (StringUtils.isBlank(fundType)) {
            activity.loadingHelper.showMessage("暂无数据");
            return;
        } else {
            fund.setMarketCode(fundType);
        }
        // These extras tell the detail screen which screen and item to show, along with the fund
        // object.
        bundle.putInt("whichScreen", 3);
        bundle.putSerializable("fund", fund);
        bundle.putInt("showItem", 1);
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }
}
