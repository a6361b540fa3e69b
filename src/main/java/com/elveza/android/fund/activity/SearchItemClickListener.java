/*
 * Opens the fund detail screen for a tapped search row when the activity allows item clicks. The
 * tapped SecurityId is added to the search records and sent as the fund extra, and its selected
 * state and row index are saved on the activity before the detail starts for result with request
 * code 170.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.elveza.android.fund.bean.SecurityId;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final FundSearchActivity outer;

    SearchItemClickListener(FundSearchActivity fundsearchactivity) {
        outer = fundsearchactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(!outer.itemClickable)
            return;
        ListAdapter listadapter = (ListAdapter)adapterview.getAdapter();
        outer.setBackTarget();
        Intent intent = new Intent(outer, FundDetailActivityGroup.class);
        Bundle bundle = new Bundle();
        // Items must be SecurityId instances or this cast fails.
        SecurityId securityid = (SecurityId)listadapter.getItem(i);
        outer.addFundRecord(securityid);
        bundle.putSerializable("fund", securityid);
        intent.putExtras(bundle);
        outer.addedFlag = securityid.isSelected();
        outer.selectedIndex = i;
        outer.startActivityForResult(intent, 170);
    }
}
