/*
 * Dialog button listener on the pay screen that opens bank card validation for a given card.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;
import android.content.Intent;

import com.elveza.android.fund.bean.fundtrade.BankInfo;

class StartCardValidateListener implements DialogInterface.OnClickListener {

    final FundPayActivity activity;

    final BankInfo cardInfo;

    StartCardValidateListener(FundPayActivity activity, BankInfo cardInfo) {
        this.activity = activity;
        this.cardInfo = cardInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onFinished();
        // The card is passed under BankInfo.tag, and request code 11 identifies this result in
        // FundPayActivity's onActivityResult.
        activity.startActivityForResult(new Intent(activity, FundBankCardValidateActivity.class).putExtra(BankInfo.tag, cardInfo),
                11);
    }
}
