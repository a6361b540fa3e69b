/*
 * Opens the fund detail screen for a tapped ranking row. The row's code, name, note and selected
 * flag are copied into a SecurityId that travels in the intent extras.
 */
package com.elveza.android.fund.activity.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.bean.FundGainsRanking;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.ui.table.OnTableItemClickListener;

class FundRowClickListener implements OnTableItemClickListener {
    final FundListPage owner;

    FundRowClickListener(FundListPage owner0) {
        owner = owner0;
    }

    @Override
    public void onItemClick(boolean rightPartVisible, AdapterView adapterView, View clickedView,
                            int rowNumber, long id) {
        // Only rows for which isAvailable returns false navigate; taps on other rows do nothing.
        if (!((FundGainsRanking) owner.fundList.get(rowNumber)).isAvailable(owner.activity)) {
            SecurityId clickedFund = new SecurityId();
            // Pushed before the activity starts so that back navigation can return to the ranking
            // page.
            owner.pushBackStack();
            Intent intent = new Intent(owner.activity, FundDetailActivityGroup.class);
            Bundle bundle = new Bundle();
            clickedFund.setCode(((FundGainsRanking) owner.fundList.get(rowNumber)).getFundCode());
            clickedFund.setName(((FundGainsRanking) owner.fundList.get(rowNumber)).getFundName());
            // The row's note is passed as the market code.
            clickedFund.setMarketCode(((FundGainsRanking) owner.fundList.get(rowNumber)).getNote());
            clickedFund.setSelected(((FundGainsRanking) owner.fundList.get(rowNumber)).selected);
            bundle.putInt("whichScreen", 2);
            bundle.putSerializable("fund", clickedFund);
            intent.putExtras(bundle);
            owner.activity.startActivity(intent);
        }
    }
}
