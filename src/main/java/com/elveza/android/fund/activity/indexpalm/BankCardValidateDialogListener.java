/*
 * Dialog button handler for the index purchase payment screen. On click it records the current
 * screen on the back stack, then opens the bank card validation screen with the chosen card as an
 * extra and waits for a result under request code 11.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.DialogInterface;
import android.content.Intent;

import com.elveza.android.fund.activity.fundtrade.FundBankCardValidateActivity;
import com.elveza.android.fund.bean.fundtrade.BankInfo;

class BankCardValidateDialogListener implements DialogInterface.OnClickListener {
    final FundIndexPurchasePayActivity activity;
    final BankInfo card;

    BankCardValidateDialogListener(FundIndexPurchasePayActivity act, BankInfo bankinfo) {
        this.activity = act;
        this.card = bankinfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onFinished();
        Intent intent = new Intent(activity, FundBankCardValidateActivity.class)
                .putExtra(BankInfo.tag, card);
        activity.startActivityForResult(intent, 11);
    }
}
