/*
 * Retry button handler that reads the bank info passed in the activity's intent; with several pay
 * channels it goes back a page, otherwise it shows a processing dialog and asks the activity's
 * handler again after 5000 ms.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

import com.elveza.android.fund.activity.fundtrade.util.OpenAccountBankInfo;
import com.elveza.android.fund.util.PageBackStack;

class RetryAuthListener implements DialogInterface.OnClickListener {
    private final ResultDialogHandler resultHandler;

    RetryAuthListener(ResultDialogHandler resultDialogHandler) {
        resultHandler = resultDialogHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Requires the extra; if it is missing, bankInfo is null and the channel check throws.
        OpenAccountBankInfo bankInfo = (OpenAccountBankInfo) resultHandler.activity.getIntent().getSerializableExtra(
                "OpenAccountBankInfo");
        if (bankInfo.hasMultiplePayChannels()) {
            PageBackStack.goBack(resultHandler.activity);
        } else {
            resultHandler.activity.postProgressDialog("指令处理中...");
            resultHandler.activity.messageHandler8.sendEmptyMessageDelayed(0, 5000L);
        }
    }
}
