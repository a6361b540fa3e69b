/*
 * Opens the detail screen for a tapped estimate row. It passes a SecurityId built from the row's
 * FundBase and a whichScreen value of 1.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.bean.FundBase;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.ui.table.OnTableItemClickListener;

/**
 * <p>
 * 描述：估值单个基金点击详情
 * </p>
 */
class MarketEstimateRowClickListener implements OnTableItemClickListener {

    final FundMarketEstimateActivity host;

    MarketEstimateRowClickListener(FundMarketEstimateActivity activity) {
        host = activity;
    }

    @Override
    public void onItemClick(boolean flag, AdapterView parent,
            View view, int position, long id) {
        FundBase fundBase = (FundBase) host.fundList.get(position);
        // The detail opens only when isAvailable returns false for this fund.
        if (!fundBase.isAvailable(host)) {
            SecurityId securityId = new SecurityId();
            // The back target is saved before the detail screen starts.
            host.saveBackTarget();
            Intent intent = new Intent(host, FundDetailActivityGroup.class);
            Bundle bundle = new Bundle();
            // Code, name, market code and the selected flag are copied one by one from the same
            // list item. The market code comes from getPinyin.
            securityId.setCode(((FundBase) host.fundList.get(position)).getCode());
            securityId.setName(((FundBase) host.fundList.get(position)).getFundName());
            securityId.setMarketCode(((FundBase) host.fundList.get(position)).getPinyin());
            securityId.setSelected(((FundBase) host.fundList.get(position)).selected);
            // The SecurityId goes in under the key "fund", and the whichScreen value under its own
            // key.
            bundle.putSerializable("fund", securityId);
            bundle.putInt("whichScreen", 1);
            intent.putExtras(bundle);
            host.startActivity(intent);
        }
    }
}
