/*
 * Opens the fund detail page for a tapped purchase choice row, after looking up the fund's type in
 * StockDatabase by the row's title.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.trade.FundPositionRow;
import com.elveza.android.fund.datasync.StockDatabase;
import com.elveza.android.fund.util.StringUtils;

class PurchaseChooseItemClickListener implements AdapterView.OnItemClickListener {
    final FundIndexPalmPurchaseChooseActivity activity;

    PurchaseChooseItemClickListener(FundIndexPalmPurchaseChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SecurityId localSecurityId = new SecurityId();
        Intent localIntent = new Intent(activity, FundDetailActivityGroup.class);
        Bundle localBundle = new Bundle();
        // Rows come from activity.adapter, so the position follows the adapter's sorted order. The
        // title serves as the code and the subtitle as the name.
        String title = ((FundPositionRow) activity.adapter.getItem(position)).getTitle();
        String str = ((FundPositionRow) activity.adapter.getItem(position)).getSubtitle();
        String fundType = StockDatabase.queryFundTypeByCode(activity, title);
        // When no fund type is found, only a message is shown through loadingHelper and no page
        // opens.
        if (StringUtils.isBlank(fundType)) {
            activity.loadingHelper.showMessage("暂无数据");
            return;
        }
        // The fund type becomes the market code of the SecurityId passed under "fund". onFinished
        // is called on the activity before the detail page is started.
        localSecurityId.setCode(title);
        localSecurityId.setName(str);
        localSecurityId.setMarketCode(fundType);
        localBundle.putSerializable("fund", localSecurityId);
        localIntent.putExtras(localBundle);
        activity.onFinished();
        activity.startActivity(localIntent);
    }
}
