/*
 * Click handler bound to one position of a FixedFundList's item list. It passes that item as the
 * Serializable extra "FixedFundAssetsFundData" to FundFixedFundSellDetailActivity, then calls
 * recordBackPage.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.fixed.FundFixedFundSellDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 点击“卖出”监听器
 * 
 */
class FixedFundSellClickListener implements View.OnClickListener {
    FixedFundSellClickListener(FixedFundList paramMyFixedFundList, ArrayList arg2, int arg3) {
        fundList = paramMyFixedFundList;
        items = arg2;
        position = arg3;
    }

    final FixedFundList fundList;
    final ArrayList items;
    final int position;

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent(fundList.context,
                FundFixedFundSellDetailActivity.class);
        // The element must implement Serializable, or this cast throws ClassCastException at click
        // time.
        localIntent.putExtra("FixedFundAssetsFundData", (Serializable) items.get(this.position));
        fundList.context.startActivity(localIntent);
        // Here recordBackPage runs after startActivity, the reverse of the detail listeners.
        fundList.recordBackPage();
    }
}
