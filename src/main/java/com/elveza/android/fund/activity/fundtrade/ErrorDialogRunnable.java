/*
 * When run, shows an error dialog with the given message over the login activity. It first clears
 * the static login-in-progress flag and the activity's active flag.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;

/**
 * 错误对话框
 */
class ErrorDialogRunnable implements Runnable {

    final FundLoginActivity activity;

    final String message;

    ErrorDialogRunnable(FundLoginActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        FundLoginActivity.loginInProgress = false;
        activity.isActive = false;

        String err = message;
        // Any exception while building or showing the dialog is printed and swallowed, so the
        // flags above remain cleared even if no dialog appears.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(err).setCancelable(false).setPositiveButton("关闭", new DismissDialogListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
