/*
 * Shows an error text on the confirm screen when a message arrives. msg.obj must be a String, and
 * it appears in an alert that back cannot dismiss, which closes only through its single button via
 * DialogCloseListener.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class ErrorDialogHandler extends Handler {
        ErrorDialogHandler(FundRedemptionConfirmActivity confirm) {
            this.form = confirm;
        }

        public void handleMessage(Message msg) {
            String errorMsg = (String) msg.obj;
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(form);

                builder.setMessage(errorMsg)
                        .setCancelable(false)
                        .setPositiveButton("关闭",
                                new DialogCloseListener(this));
                builder.create().show();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            super.handleMessage(msg);
        }

        final FundRedemptionConfirmActivity form;
    }
