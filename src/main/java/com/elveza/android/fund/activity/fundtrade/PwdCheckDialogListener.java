/*
 * Dialog button listener that cancels the dialog, which also runs any cancel listener set on it,
 * and then makes the activity's scrollView visible.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;
import android.view.View;

/** 密码检查对话框监听器 */
class PwdCheckDialogListener implements DialogInterface.OnClickListener {
    final FundPwdCheckActivity activity;

    PwdCheckDialogListener(FundPwdCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.scrollView.setVisibility(View.VISIBLE);
    }
}
