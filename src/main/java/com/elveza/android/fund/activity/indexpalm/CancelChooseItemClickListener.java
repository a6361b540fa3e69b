/*
 * Decides what tapping a row's cancel button does. Some purchase records first ask the activity
 * for the next workday, and every other record opens the cancel preview.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.bean.trade.TransactionRecord;

class CancelChooseItemClickListener implements View.OnClickListener {
    final CancelChooseAdapter adapter;
    final TransactionRecord info;

    CancelChooseItemClickListener(CancelChooseAdapter adapter, TransactionRecord info) {
        this.adapter = adapter;
        this.info = info;
    }

    public void onClick(View paramAnonymousView)
    {
        // Only the two listed business types whose reletiveBank text lacks the marker take the
        // workday path. On that path the record is parked in the activity's selectedItem and no
        // page opens here.
        if (info.getBusinType().equals("买入申请")|| info.getBusinType().equals("认购申请"))
        {
            if (!info.getReletiveBank().contains("活期宝"))
            {
                adapter.activity.showLoading();
                adapter.activity.requestNextWorkday();
                this.adapter.activity.selectedItem = info;
                return;
            }
        }
        // All other records, including those two types when the marker is present, go straight to
        // the preview with the record passed as an extra.
        Intent localIntent = new Intent(adapter.activity, FundIndexCancelPreviewActivity.class);
        localIntent.putExtra(TransactionRecord.CLASS_NAME, info);
        adapter.activity.startActivity(localIntent);
        // This page is recorded as the back target after the preview starts.
        adapter.activity.recordBackPage();
    }
}
