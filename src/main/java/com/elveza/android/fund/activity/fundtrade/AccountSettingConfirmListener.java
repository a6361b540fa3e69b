/*
 * Confirms leaving the account settings. It raises the static refresh flag, closes the exit dialog
 * and logs the user out. It then cuts the page back stack down to one entry and goes back.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.PageBackStack;

class AccountSettingConfirmListener implements DialogInterface.OnClickListener {
    final FundTradeAccountSettingActivity activity;

    AccountSettingConfirmListener(FundTradeAccountSettingActivity fundTradeAccountSettingActivity) {
        activity=fundTradeAccountSettingActivity;
    }

    @Override public void onClick(DialogInterface dialog, int which)
    {
        // The flag is static, so it outlives this activity once goBack leaves it.
        FundTradeAccountSettingActivity.needRefresh = true;
        activity.exitDialog.cancel();
        activity.exitDialog.dismiss();
        UserSession.logout(activity, true);
        // The stack is trimmed to a single entry before goBack runs on it.
        PageBackStack.resizeStack(1);
        PageBackStack.goBack(activity);
    }
}
