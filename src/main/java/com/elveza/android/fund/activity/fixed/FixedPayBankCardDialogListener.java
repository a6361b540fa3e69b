package com.elveza.android.fund.activity.fixed;

import android.content.DialogInterface;
import android.content.Intent;

import com.elveza.android.fund.activity.fundtrade.FundBankCardValidateActivity;
import com.elveza.android.fund.bean.fundtrade.BankInfo;

/**
 * Opens the bank card validation page for the given card.
 */
class FixedPayBankCardDialogListener implements DialogInterface.OnClickListener {

	final FundFixedPayActivity activity;
	final BankInfo bankCard;

	FixedPayBankCardDialogListener(FundFixedPayActivity activity, BankInfo bankCard) {
		this.activity = activity;
		this.bankCard = bankCard;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// onFinished runs before the validation page is opened.
		activity.onFinished();
		// The card travels under BankInfo.tag. The result returns with request code 11.
		activity.startActivityForResult(new Intent(activity,
				FundBankCardValidateActivity.class)
				.putExtra(BankInfo.tag, bankCard),
				11);
	}
}
