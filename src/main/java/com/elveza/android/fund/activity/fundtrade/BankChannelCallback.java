/*
 * Click callback for the pay-channel element. A first click does nothing. A second click within
 * the debounce window shows the selected pay channel's description as a toast and also writes it
 * into the tiny_channel text view. Both happen only once openAccountBankInfo has been set.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;
import android.widget.TextView;

import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.smb.R;

/**
 * 银行渠道点击回调
 */
class BankChannelCallback implements ViewClickCallback {
    final FundAddCardRelevanceBankCardActivity activity;

    BankChannelCallback(FundAddCardRelevanceBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstClick(View view) {
    }

    @Override
    public void onSecondClick(View view) {
        if (this.activity.openAccountBankInfo != null) {
            DialogUtil2.showToast(this.activity, this.activity.openAccountBankInfo.getSelectedPayChannel().getChannelDescription());
            ((TextView) this.activity.findViewById(R.id.tiny_channel))
                    .setText(this.activity.openAccountBankInfo.getSelectedPayChannel().getChannelDescription());
        }
    }
}
