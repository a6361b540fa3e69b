/*
 * Positive button of the confirmation built by DeleteStockConfirmListener: if stock sync is
 * enabled it queues a simple delete for items[0], then sets the manager's changed flag, removes
 * row position from the stored list and the adapter, refreshes the list and cancels the dialog.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

import com.elveza.android.fund.bean.sync.SyncManager;
import com.elveza.android.fund.request.StockListOperation;
import com.elveza.android.fund.util.account.QueryRecordManager;

class ConfirmStockDeleteListener implements DialogInterface.OnClickListener {
    final DeleteStockConfirmListener owner;
    final String[] items;
    final int position;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        QueryRecordManager querymanager = QueryRecordManager.getInstance();
        if(querymanager.isSyncStock())
        {
            SyncManager syncmanager = SyncManager.getInstance(owner.outer);
            syncmanager.handleAction(StockListOperation.DELSTOCKSIMPLE, items[0]);
        }
        owner.outer.changed = true;
        // Both removals use the same index, so the stored list and the adapter must keep their
        // rows in the same order.
        owner.outer.deleteFundAt(position);
        owner.outer.adapter.removeItem(position);
        owner.outer.adapter.notifyDataSetChanged();
        dialoginterface.cancel();
    }

    ConfirmStockDeleteListener(DeleteStockConfirmListener deletestockconfirmlistener, String as[], int i) {
        owner = deletestockconfirmlistener;
        items = as;
        position = i;
    }
}
