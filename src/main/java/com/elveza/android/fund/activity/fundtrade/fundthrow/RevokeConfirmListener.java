/*
 * Dialog button handler that calls launchWithBack and then opens FundThrowWithdrawalActivity,
 * passing the RevokeDetail captured at construction as the "Detail" extra. The button index is
 * ignored, so any button this listener is attached to triggers the launch.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.DialogInterface;
import android.content.Intent;

import com.elveza.android.fund.bean.fundtrade.RevokeDetail;

class RevokeConfirmListener implements DialogInterface.OnClickListener {
    final FundThrowHomeActivity activity;
    final RevokeDetail detail;

    RevokeConfirmListener(FundThrowHomeActivity parentActivity, RevokeDetail obj) {
        this.activity = parentActivity;
        this.detail = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.launchWithBack();
        this.activity.startActivity(new Intent(this.activity, FundThrowWithdrawalActivity.class).putExtra("Detail", this.detail));
    }
}
