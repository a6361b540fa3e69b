/*
 * Click handler bound to one position of a FixedFundList's item list. On click it builds a
 * SecurityId from the FundAssetsDetail at that position and calls recordBackPage on the owning
 * list. It then opens FundDetailActivityGroup with the SecurityId under the "fund" key. The fund
 * type is looked up in StockDatabase by fund code and stored as the market code.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.fundtrade.FundAssetsDetail;
import com.elveza.android.fund.datasync.StockDatabase;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.StringUtils;

import java.util.ArrayList;

/**
 * 跳转到基金详情的监听器
 * 
 * 
 */
class FixedFundDetailClickListener implements View.OnClickListener {

    FixedFundDetailClickListener(FixedFundList paramMyFixedFundList, ArrayList arg2, int arg3) {
        fundList = paramMyFixedFundList;
        items = arg2;
        position = arg3;
    }

    final FixedFundList fundList;
    /**
     * Elements are cast to FundAssetsDetail when clicked, and the list is read at that moment, so
     * changes made after construction are seen; the position must still be in range.
     */
    final ArrayList items;
    final int position;

    @Override
    public void onClick(View arg0) {
        SecurityId localFund = new SecurityId();
        Intent localIntent = new Intent(fundList.context, FundDetailActivityGroup.class);
        Bundle localBundle = new Bundle();

        localFund.setCode(((FundAssetsDetail) items.get(this.position)).getFundCode());
        // The SecurityId name is filled from the detail's getDate value.
        localFund.setName(((FundAssetsDetail) items.get(this.position)).getDate());
        String fundType = StockDatabase.queryFundTypeByCode(fundList.context,
                ((FundAssetsDetail) items.get(this.position)).getFundCode());
        localFund.setMarketCode(fundType);

        // When the looked-up fund type is blank, a "no data" toast is shown and nothing opens.
        if (StringUtils.isBlank(fundType)) {
            DialogUtil2.showToast(fundList.context, "暂无数据");
        } else {
            localBundle.putSerializable("fund", localFund);
            localIntent.putExtras(localBundle);
            // recordBackPage runs before the activity starts.
            fundList.recordBackPage();
            fundList.context.startActivity(localIntent);
        }
    }
}
