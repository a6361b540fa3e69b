/*
 * Item click handler for a FixedContentList. The clicked position picks a FundHoldingInfo2 from
 * the given list, and its code is looked up in StockDatabase for a fund type. When the type is not
 * blank, a SecurityId with code, name and type goes under "fund" to FundDetailActivityGroup. A
 * blank type shows the "暂无数据" (no data) toast and nothing opens.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.fundtrade.FundHoldingInfo2;
import com.elveza.android.fund.datasync.StockDatabase;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.StringUtils;

import java.util.List;

class FundDetailItemClickListener implements AdapterView.OnItemClickListener {
    final FixedContentList contentList;

    /**
     * The context given here is used for the lookup, the toast and the start, and may differ from
     * contentList's context.
     */
    public FundDetailItemClickListener(FixedContentList paramContentListView2, List paramList,
            Context paramContext) {
        this.contentList = paramContentListView2;
        this.items = paramList;
        this.context = paramContext;
    }

    private List items;

    private Context context;


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long arg3) {
        SecurityId localFund = new SecurityId();
        Intent localIntent = new Intent(this.context, FundDetailActivityGroup.class);
        Bundle localBundle = new Bundle();
        String fundCode = ((FundHoldingInfo2) items.get(position)).getFundCode();
        String fundName = ((FundHoldingInfo2) items.get(position)).getFundName();
        String fundType = StockDatabase.queryFundTypeByCode(this.context, fundCode);
        if (StringUtils.isBlank(fundType)) {
            DialogUtil2.showToast(this.context, "暂无数据");
        } else {
            localFund.setCode(fundCode);
            localFund.setName(fundName);
            localFund.setMarketCode(fundType);

            localBundle.putSerializable("fund", localFund);
            localIntent.putExtras(localBundle);
            // The back page is recorded before the detail activity starts.
            contentList.recordBackPage();
            this.context.startActivity(localIntent);
        }
    }
}
