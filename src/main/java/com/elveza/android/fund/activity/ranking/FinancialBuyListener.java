/*
 * Handles a tap on the buy cell of a financial-service row. It picks the hosting activity from the
 * static FundListAdapter.listType and records a back target on it. It then copies the row's fund
 * into a SecurityId and passes both to PurchaseNavigator, which opens FundPurchaseActivity. One
 * instance is created per bound row and holds that row's fund.
 */
package com.elveza.android.fund.activity.ranking;

import android.content.Context;
import android.view.View;

import com.elveza.android.fund.activity.FundMarketNetWorthActivity;
import com.elveza.android.fund.activity.FundSelfSelectedActivity;
import com.elveza.android.fund.activity.fundtrade.FundPurchaseActivity;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.FundNetWorth;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.util.PurchaseNavigator;

/**
 * 理财Tab里面的购买按钮的监听器
 */
class FinancialBuyListener implements View.OnClickListener {
    final Context context;
    final FundNetWorth fundItem;
    final FinancialServiceAdapter adapter;

    FinancialBuyListener(FinancialServiceAdapter adapter, Context context, FundNetWorth fundItem) {
        this.adapter = adapter;
        this.context = context;
        this.fundItem = fundItem;
    }

    @Override
    public void onClick(View v) {

        BaseActivity2 baseActivity2;
        // The context must match the static list type: a FundSelfSelectedActivity for the
        // self-selected list and a FundMarketNetWorthActivity otherwise. Any other pairing makes
        // the cast throw ClassCastException.
        if (FundListAdapter.listType == ListType.TYPE_SELFFUND) {
            baseActivity2 = (FundSelfSelectedActivity) context;
            ((FundSelfSelectedActivity) context).pushBackTarget();
        } else {
            baseActivity2 = (FundMarketNetWorthActivity) context;
            ((FundMarketNetWorthActivity) context).setBackTarget();
        }
        SecurityId security = new SecurityId();
        // The code comes from the pinyin field and the market code from the type field;
        // parseResponse fills these from fundcode and jjlx.
        security.setCode(fundItem.getPingying());//代码
        security.setName(fundItem.getFundName()); //名称
        security.setMarketCode(fundItem.getType()); //市场代码
        security.setSelected(fundItem.isAdded);

        PurchaseNavigator.navigatePurchase(baseActivity2, FundPurchaseActivity.class.getName(), security);
    }
}
