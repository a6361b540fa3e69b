/*
 * When the attached dialog is cancelled, ends the password check activity by calling
 * finishWithResult with false.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

/** 密码检查取消监听器 */
class PwdCheckCancelListener implements DialogInterface.OnCancelListener {
    final FundPwdCheckActivity activity;

    PwdCheckCancelListener(FundPwdCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finishWithResult(false);
    }
}
