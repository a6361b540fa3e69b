/*
 * Positive button of the withdrawal alert dialog. It closes the dialog and starts the withdrawal
 * confirm activity, passing the activity's fundWithdrawalsData under the same extra name. It then
 * calls onFinished on the current activity.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.elveza.android.fund.bean.fundtrade.TradeOrderInfo;

class WithdrawalsAlertConfirmListener implements DialogInterface.OnClickListener {
    final WithdrawalsAlertHandler owner;
    final Bundle bundle;

    WithdrawalsAlertConfirmListener(WithdrawalsAlertHandler ownerHandler, Bundle bundle) {
        owner=ownerHandler;
        this.bundle=bundle;
    }

    @Override public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.cancel();

        Intent intent = new Intent(owner.activity, FundWithdrawalsConfirmActivity.class);
        TradeOrderInfo tradeInfo = (TradeOrderInfo)bundle.getSerializable("item");
        intent.putExtra("fundWithdrawalsData", owner.activity.fundWithdrawalsData);
        owner.activity.startActivity(intent);
        // Called after startActivity, so the confirm screen is launched before this activity runs
        // onFinished.
        owner.activity.onFinished();
    }
}
