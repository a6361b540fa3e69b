/*
 * Applies a parsed response to FundListPage on the handler's thread. It swaps in the parsed rows,
 * marks saved funds, updates the progress bars and the table, and then stops the loading
 * indicator.
 */
package com.elveza.android.fund.activity.ranking;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    final FundListPage owner;

    ResultHandler(FundListPage owner0) {
        owner = owner0;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.fundList = owner.fundTypeList.getItems();
        owner.markSavedFunds();
        owner.updateProgressBars();
        // The comparison must happen before the update below. It is true when the requested offset
        // differs from the offset last shown.
        owner.tableView.setData(owner.fundTypeList.getPageNo() != owner.fundTypeList.getPageCount(), null, owner.fundList);
        owner.fundTypeList.setPageNo(owner.fundTypeList.getPageCount());

        owner.activity.cancelLoading();
        if (owner.needAnim) {
            owner.tableView.setScrollStep(50);
            // Persists that a load has completed, so pages built later start without the mask.
            owner.activity.getPreferences().edit().putBoolean("NEED_ANIM", false)
                  .commit();
        }
        super.handleMessage(msg);
    }
}
