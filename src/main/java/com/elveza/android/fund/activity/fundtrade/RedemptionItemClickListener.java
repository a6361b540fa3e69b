/*
 * Opens the fund detail screen when a holding row is tapped. The row's AssetsData, read from the
 * list given at construction, supplies code and name, and the fund type comes from the local stock
 * database; a blank type stops with a no-data message. Otherwise the three values go into a
 * SecurityId under the key fund, onFinished is called on the redemption activity, and the detail
 * screen is started from the given context.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.fundtrade.AssetsData;
import com.elveza.android.fund.datasync.StockDatabase;
import com.elveza.android.fund.util.StringUtils;

import java.util.List;

/**
 * 项目点击监听类
 */
class RedemptionItemClickListener implements AdapterView.OnItemClickListener {

    final FundRedemptionActivity activity;
    private Context context;
    private List fundList;

    public RedemptionItemClickListener(FundRedemptionActivity parent,List list,Context context) {
        this.activity = parent;
        this.fundList = list;
        this.context = context;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        
        // 构造一个基金信息对象
        SecurityId securityId = new SecurityId();
        // 设置意图
        Intent intent = new Intent(context, FundDetailActivityGroup.class);
        Bundle bundle = new Bundle();
        // position indexes fundList directly, so this must be the same list, in the same order,
        // that the adapter shows.
        String code = ((AssetsData)fundList.get(position)).getFundCode();

        String name = ((AssetsData)fundList.get(position)).getFundName();
        String type = StockDatabase.queryFundTypeByCode(context, code);
        if (StringUtils.isBlank(type)) {
            activity.loadingHelper.showMessage("暂无数据");
            return;
        }
        securityId.setCode(code);
        securityId.setName(name);
        securityId.setMarketCode(type);
        bundle.putSerializable("fund", securityId);
        intent.putExtras(bundle);
        activity.onFinished();
        context.startActivity(intent);
    }

}
