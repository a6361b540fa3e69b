/*
 * Turns a Message into an alert dialog. The title, message and positive button text come from the
 * bundle keys "title", "content" and "btnPositiveContent". isActive is cleared on every message,
 * and the dialog is stored in the activity's alertDialog4. Its positive button only cancels the
 * dialog.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 添加银行卡消息处理器
 */
class AddCardMessageHandler extends Handler {
    final FundAddCardRelevanceBankCardActivity activity;

    AddCardMessageHandler(FundAddCardRelevanceBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.isActive = false;
        Bundle bundle = msg.getData();
        String content = bundle.getString("content");
        String title = bundle.getString("title");
        String positiveText = bundle.getString("btnPositiveContent");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(content).setTitle(title).setPositiveButton(positiveText, new AlertCancelListener(this));
        this.activity.alertDialog4 = builder.create();
        this.activity.alertDialog4.show();
        if (!this.activity.alertDialog4.isShowing()) {
            this.activity.alertDialog4.show();
        }
        super.handleMessage(msg);
    }
}
