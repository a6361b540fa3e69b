/*
 * Submit click handler on the withdrawal confirmation screen: an empty trade password field shows
 * a warning asking for the password, and otherwise the activity's submitCancel is called.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;

class TradePasswordClickListener implements View.OnClickListener {
    final FundWithdrawalsConfirmActivity activity;

    TradePasswordClickListener(FundWithdrawalsConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.passwordEdit.getText().length() == 0) {
            com.elveza.android.fund.util.DialogUtil2.showWarning(this.activity, "请输入交易密码");
        } else {
            this.activity.submitCancel();
        }
    }
}
