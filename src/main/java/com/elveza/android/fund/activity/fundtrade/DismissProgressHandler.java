/*
 * Handler that, on any message, dismisses the confirm screen's waiting dialog and re-enables the
 * confirm button. When no dialog exists it does nothing, and the button keeps its state.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.os.Message;

/**
	 * 关闭等待提示框的操作
	 */
    class DismissProgressHandler extends Handler {

        public void handleMessage(Message msg) {

            if (null != form.dialog) {
            	form.dialog.dismiss();
            	form.confirmButton.setEnabled(true);
            }

        }

        DismissProgressHandler(FundRedemptionConfirmActivity confirm) {
            this.form = confirm;
        }

        final FundRedemptionConfirmActivity form;

    }
