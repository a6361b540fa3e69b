/*
 * Handles the confirm button of a prompt on the modify-password activity. Only when login is true
 * does it log the session out, call PageBackStack.resizeStack(1), go back from this activity and
 * start the login activity. Otherwise the click has no effect.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;
import android.content.Intent;

import com.elveza.android.fund.util.PageBackStack;

/**
 * 提示对话框确认按钮监听器
 */
class ModifyPasswordDialogListener implements DialogInterface.OnClickListener {

    final FundModifyPasswordActivity activity;

    final boolean login;

    ModifyPasswordDialogListener(FundModifyPasswordActivity activity, boolean login) {
        this.activity = activity;
        this.login = login;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (login) {
            com.elveza.android.fund.util.account.UserSession.logout(activity, true);
            PageBackStack.resizeStack(1);
            PageBackStack.goBack(activity);
            Intent intent = new Intent(activity, FundLoginActivity.class);
            activity.startActivity(intent);
        }
    }
}
