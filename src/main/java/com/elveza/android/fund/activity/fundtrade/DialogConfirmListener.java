/*
 * Dialog button listener that hands a result, captured when the listener is built, to the verify
 * activity's handler on click.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;
import android.os.Message;

class DialogConfirmListener implements DialogInterface.OnClickListener {

    final FundOpenAccountRelevanceBankCardVerifyActivity activity;

    final Object result;

    DialogConfirmListener(FundOpenAccountRelevanceBankCardVerifyActivity activity, Object result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The message carries what = 3750 and the stored result; the activity's handler decides
        // what to do with it on its own thread.
        Message msg = new Message();
        msg.what = 3750;
        msg.obj = result;
        activity.handler.sendMessage(msg);

    }
}
