/*
 * Opens the fund detail screen for one held fund when its row is tapped. The fund type is looked
 * up in the local stock database by fund code. When no type is found, a toast is shown and nothing
 * is started.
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

class ItemClickListener implements View.OnClickListener {
    final FundListAdapter adapter;
    final FundHolding item;

    ItemClickListener(FundListAdapter adapter,FundHolding item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        SecurityId securityId = new SecurityId();

        // 启动基金详情
        Intent intent = new Intent(adapter.scrollView.context, FundDetailActivityGroup.class);
        Bundle bundle = new Bundle();
        final String fundCode = item.getFundCode();
        String fundName = item.getFundName();

        // A blank type stops the navigation. Otherwise the code, name and type go into a
        // SecurityId passed under "fund", and the back route is pushed before the activity starts.
        String fundType = StockDatabase.queryFundTypeByCode(adapter.scrollView.context, fundCode);
        // 如果基金类型为空
        if (StringUtils.isBlank(fundType)) {
            DialogUtil2.showToast(adapter.scrollView.context, "暂无数据");
        } else {
            securityId.setCode(fundCode);
            securityId.setName(fundName);
            securityId.setMarketCode(fundType);
            bundle.putSerializable("fund", securityId);
            intent.putExtras(bundle);
            // 记录当前页码
            adapter.scrollView.startActivityWithBack();
            adapter.scrollView.context.startActivity(intent);
        }
    }
}
