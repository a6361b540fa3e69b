/*
 * Dialog button handler that records the way back and opens the card verification page for a
 * result under request code 173, passing the context id, bank info, real name and the entered
 * phone, ID and card numbers.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;
import android.content.Intent;

class VerifyDialogListener implements DialogInterface.OnClickListener {

	private final FundOpenAccountRelevanceBankCardActivity activity;

	VerifyDialogListener(FundOpenAccountRelevanceBankCardActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.recordBackRoute();
		activity.startActivityForResult(new Intent(activity,
				FundOpenAccountRelevanceBankCardVerifyActivity.class)
				.putExtra("contextID", activity.contextId)
				.putExtra("OpenAccountBankInfo", activity.bankInfo)
				.putExtra("phone_number",
						activity.telEdit.getText().toString()
								.trim().replaceAll(" ", ""))
				.putExtra("real_name",activity.realName)
				.putExtra("certNo",activity.idEdit.getText().toString().trim().replaceAll(" ", ""))
				.putExtra("bankCardNo",activity.bankEdit.getText().toString().trim().replaceAll(" ", ""))
				.putExtra("branchNo","")
				.putExtra("from","open")
				, 173);
	}
}
