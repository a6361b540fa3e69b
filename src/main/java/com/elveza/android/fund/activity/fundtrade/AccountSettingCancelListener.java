/*
 * Closes the settings activity's exit dialog when its button is pressed, leaving the session and
 * navigation as they are. The activity's exitDialog must already be set when the click arrives.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class AccountSettingCancelListener implements DialogInterface.OnClickListener {
    final FundTradeAccountSettingActivity activity;

    AccountSettingCancelListener(FundTradeAccountSettingActivity fundTradeAccountSettingActivity) {
        activity=fundTradeAccountSettingActivity;
    }

    @Override public void onClick(DialogInterface dialogInterface, int i)
    {
        activity.exitDialog.cancel();
        activity.exitDialog.dismiss();
    }
}
