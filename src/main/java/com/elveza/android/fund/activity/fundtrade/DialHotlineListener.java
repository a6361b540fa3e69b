/*
 * Dialog button listener that dials the customer hotline through FundBuyUtil, passing the
 * forget-password step held by its parent ShowHotlineDialogTask.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

import com.elveza.android.fund.util.FundBuyUtil;

class DialHotlineListener implements DialogInterface.OnClickListener {
    final ShowHotlineDialogTask parentTask;

    DialHotlineListener(ShowHotlineDialogTask task) {
        this.parentTask = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FundBuyUtil.dialPhone(parentTask.step, "4000000000");
    }
}
