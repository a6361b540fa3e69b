/*
 * Handler that treats any message, whatever its what, as a cue to post an authorizing progress
 * text and then request either the add-bank result or card verification, chosen by fromBank.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.util.BankIconUtil;

class AuthorizeHandler extends Handler {
    final FundOpenAccountBankCardAddJHWebActivity activity;

    AuthorizeHandler(FundOpenAccountBankCardAddJHWebActivity owner) {
        activity = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.postProgressMessage("授权中...");
        // For a bank code the utility does not support, no request is made at all.
        if (BankIconUtil.isSupportedBank(String.valueOf(activity.bankCode))) {
            if (activity.fromBank) {
                activity.requestAddBankResult();
            } else {
                activity.requestVerifyBankCard();
            }
        }
    }
}
