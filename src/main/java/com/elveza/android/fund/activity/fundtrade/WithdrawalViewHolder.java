/*
 * Holds one withdrawal row's six TextViews; FundWithdrawalsAdapter caches it in the row's tag so
 * reused rows skip findViewById lookups.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.widget.TextView;

class WithdrawalViewHolder {
    final FundWithdrawalsActivity activity;
    TextView nameView;
    TextView codeView;
    TextView businessTypeView;
    TextView moneyView;
    TextView shareView;
    TextView handleView;

    WithdrawalViewHolder(FundWithdrawalsActivity activity) {
        this.activity = activity;
    }
}
