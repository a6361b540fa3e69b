/*
 * After the dialog is confirmed, shows loading, then fetches the minimum redeem volume if the
 * workday is already known; otherwise it requests the workday first.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.DialogInterface;

class RedeemDialogConfirmListener implements DialogInterface.OnClickListener {
    final FundIndexRedeemActivity activity;

    RedeemDialogConfirmListener(FundIndexRedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        if (activity.workdayQueried) {
            activity.showLoading();
            activity.requestMinRedeemVolume();
        } else {
            activity.showLoading();
            activity.requestWorkday();
        }

    }
}
