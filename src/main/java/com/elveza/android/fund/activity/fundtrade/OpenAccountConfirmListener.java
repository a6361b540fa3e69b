/*
 * Dialog button listener on the second SMS step. When the open-account bank info from this
 * activity's intent offers more than one pay channel, it switches to the next channel, and in
 * every case it then goes back a page through PageBackStack.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

import com.elveza.android.fund.activity.fundtrade.util.OpenAccountBankInfo;

class OpenAccountConfirmListener implements DialogInterface.OnClickListener {
    final VerifySmsStep2 step;

    OpenAccountConfirmListener(VerifySmsStep2 verifySmsStep2) {
        this.step = verifySmsStep2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OpenAccountBankInfo openAccountBankInfo = (OpenAccountBankInfo) this.step.getIntent().getSerializableExtra("OpenAccountBankInfo");
        if (openAccountBankInfo.hasMultiplePayChannels()) openAccountBankInfo.switchToNextPayChannel();
        com.elveza.android.fund.util.PageBackStack.goBack(this.step);
    }
}
