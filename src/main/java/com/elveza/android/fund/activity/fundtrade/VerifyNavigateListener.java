/*
 * Dialog button handler that closes the current alert and opens the phone verification screen with
 * request code 173. It passes the context id, bank info, name, certificate number and branch code
 * held by the activity. The phone and card numbers are read again from their fields with all
 * spaces removed. bankBranchInfo must be non-null here, because its branch code is read
 * unconditionally.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 验证跳转监听器 - 跳转到手机验证码页面
 */
class VerifyNavigateListener implements DialogInterface.OnClickListener {
    final FundAddCardRelevanceBankCardActivity activity;

    VerifyNavigateListener(FundAddCardRelevanceBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.dismissAlert();
        this.activity.setBackToSelf();

        activity.startActivityForResult(new Intent(this.activity, FundOpenAccountRelevanceBankCardVerifyActivity.class)
                .putExtra("contextID", this.activity.contextId)
                .putExtra("OpenAccountBankInfo", this.activity.openAccountBankInfo)
                .putExtra("phone_number",
                        this.activity.telEdit.getText().toString().trim().replaceAll(" ", ""))
                .putExtra("real_name", this.activity.customerName)
                .putExtra("certNo", this.activity.certificateNo)
                .putExtra("bankCardNo",
                        this.activity.bankCardEdit.getText().toString().trim().replaceAll(" ", ""))
                .putExtra("branchNo", this.activity.bankBranchInfo.getBranchCode()) // 支行ID
                .putExtra("from", "add"), 173);
    }
}
