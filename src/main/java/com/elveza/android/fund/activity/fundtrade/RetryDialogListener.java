/*
 * On confirm, has the login activity save the WAP hint time and then call validateAndLogin.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

/**
 * 重试对话框确认按钮监听器
 */
class RetryDialogListener implements DialogInterface.OnClickListener {

    final FundLoginActivity activity;

    RetryDialogListener(FundLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.saveWapHintTime();
        activity.validateAndLogin();
    }
}
