/*
 * Click listener on the verify screen that submits the entered code if it is valid, and otherwise
 * asks the handler to show an error.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Message;
import android.view.View;

class VerifyCodeClickListener2 implements View.OnClickListener {
    final FundOpenAccountRelevanceBankCardVerifyActivity activity;

    VerifyCodeClickListener2(FundOpenAccountRelevanceBankCardVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The code is trimmed before the activity's isValidCode check, so surrounding spaces do
        // not affect it.
        if (activity.isValidCode(activity.codeEdit.getText().toString().trim())) {
            activity.submitCode();
        } else {
            // An invalid code sends what = 3752 with the error text, and the activity's handler
            // shows it.
            Message msg = new Message();
            msg.what = 3752;
            msg.obj = "请正确填写验证码！";
            activity.handler.sendMessage(msg);
        }
    }
}
