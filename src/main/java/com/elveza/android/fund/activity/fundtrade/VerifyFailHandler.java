/*
 * Handler for a failed card verification on the add-card activity that marks it inactive and shows
 * a non-cancelable dialog with msg.obj, a String error text, as its message. The close button goes
 * to VerifyFailCloseListener and the retry button to VerifyFailRetryListener.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class VerifyFailHandler extends Handler {
    final FundAddCardRelevanceBankCardActivity activity;

    VerifyFailHandler(FundAddCardRelevanceBankCardActivity addCardRelevanceBankCardActivity) {
        this.activity = addCardRelevanceBankCardActivity;
    }

    @Override
    public void handleMessage(final Message msg) {
        this.activity.isActive = false;
        String errorStrStr = (String) msg.obj;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(errorStrStr)
                .setTitle("验卡失败")
                .setCancelable(false)
                .setPositiveButton("关闭", new VerifyFailCloseListener(this))
                .setNegativeButton("重试", new VerifyFailRetryListener(this));
        // Kept in alertDialog4, which SendSmsDialogHandler also writes, so the field refers to
        // whichever of the two dialogs was created last.
        this.activity.alertDialog4 = builder.create();
        this.activity.alertDialog4.show();
        if (!this.activity.alertDialog4.isShowing()) {
            this.activity.alertDialog4.show();
        }
        super.handleMessage(msg);
    }
}
