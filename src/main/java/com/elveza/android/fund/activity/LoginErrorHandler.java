/*
 * Shows a login failure alert for every message it receives, ignoring the message contents, on the
 * thread of the looper passed in. The dialog's confirm button hands control to
 * LoginErrorDialogListener, which clears the credentials and reopens login.
 */
package com.elveza.android.fund.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 登录错误处理Handler
 */
class LoginErrorHandler extends Handler {
    final FundHomeActivity activity;

    LoginErrorHandler(FundHomeActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("用户名或密码错误，请重新登录。").setTitle("提示").setPositiveButton("确定", new LoginErrorDialogListener(this)).setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
