/*
 * Picks a market sub-type from the type list, then hides the list, shows the table and requests
 * funds for the new type.
 */
package com.elveza.android.fund.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * <p>
 * 描述：市场估值点击监听
 * </p>
 */
class MarketEstimateItemClickListener implements AdapterView.OnItemClickListener {

    final FundMarketEstimateActivity host;

    MarketEstimateItemClickListener(FundMarketEstimateActivity activity) {
        host = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The type is the current sort column plus the row position; e.g. column 5 and position 2
        // give type 7.
        host.selectedType = (byte) (host.sortColumn + position);
        host.clearList();
        host.typeList.setVisibility(View.GONE);
        host.tableView.setVisibility(View.VISIBLE);
        host.requestFunds();
        // The flag is set after the request has already been started.
        host.sortChanged = true;
        host.resetHeaders();
        host.navBar.setQTText(FundMarketEstimateActivity.marketNames[position]);
    }
}
