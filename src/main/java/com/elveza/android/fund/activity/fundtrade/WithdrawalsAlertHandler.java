package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class WithdrawalsAlertHandler extends Handler {
    final FundWithdrawalsActivity activity;

    WithdrawalsAlertHandler(FundWithdrawalsActivity fundWithdrawalsActivity) {
        activity=fundWithdrawalsActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // isActive is cleared before the alert appears.
        activity.isActive = false;

        Bundle b = msg.getData();
        // The message data must carry "alertmsg". The same bundle goes to the confirm listener.
        String alertMsg = b.getString("alertmsg");
        // 确认对话框: built anew unless one is showing, so each message's own text and bundle are used
        if (activity.dialog == null || !activity.dialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Not cancelable, so the back key cannot close it. One of the two buttons must be
            // pressed.
            builder.setTitle("温馨提示").setMessage(alertMsg)
                    .setCancelable(false)
                    .setPositiveButton("确认", new WithdrawalsAlertConfirmListener(this,b))
                    .setNegativeButton("取消", new WithdrawalsAlertCancelListener(this));
            activity.dialog = builder.create();
            activity.dialog.show();
        }
        // Shows the dialog if it is not showing. A dialog just created is already showing.
        if (!activity.dialog.isShowing()) {
            activity.dialog.show();
        }
        super.handleMessage(msg);
    }
}
