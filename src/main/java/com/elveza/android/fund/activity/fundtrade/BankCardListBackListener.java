/*
 * Click listener that sends the bank card list activity back through PageBackStack.goBack instead
 * of finishing it directly.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class BankCardListBackListener implements View.OnClickListener {
    final FundBankCardListActivity activity;

    BankCardListBackListener(FundBankCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PageBackStack.goBack(activity);
    }
}
