/*
 * When the check box changes state, shows a cancelable progress message and re-queries the next
 * debit date. The query gets the checked state, the current payType and the 1-based day number
 * dayIndex + 1.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.widget.CompoundButton;

class DeductDateCheckListener
        implements CompoundButton.OnCheckedChangeListener {
    final FundThrowPurchaseActivity activity;

    DeductDateCheckListener(FundThrowPurchaseActivity fundThrowPurchaseActivity) {
        this.activity = fundThrowPurchaseActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.postCancelableProgress("扣款日期获取中...", true);
        this.activity.queryNextDebitDate(isChecked, String.valueOf(this.activity.payType), String.valueOf(1 + this.activity.dayIndex));
    }
}
