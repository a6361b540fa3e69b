/*
 * Sends the user to the bank-card validation screen for the card given at construction when a
 * dialog button is pressed, whichever button it is.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.DialogInterface;
import android.content.Intent;

import com.elveza.android.fund.activity.fundtrade.FundBankCardValidateActivity;
import com.elveza.android.fund.bean.fundtrade.BankInfo;

/**
 * 购买银行卡点击监听器
 */
class PurchaseBankCardClickListener implements DialogInterface.OnClickListener {

    final FundThrowPurchaseActivity activity;
    final BankInfo bankCard;

    PurchaseBankCardClickListener(FundThrowPurchaseActivity activity, BankInfo bankCard) {
        this.activity = activity;
        this.bankCard = bankCard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setBackPage();
        Intent intent1 = new Intent(activity, FundBankCardValidateActivity.class)
                .putExtra(BankInfo.tag, bankCard);
        // The result comes back to the purchase activity's onActivityResult with request code 11.
        activity.startActivityForResult(intent1, 11);
    }
}
