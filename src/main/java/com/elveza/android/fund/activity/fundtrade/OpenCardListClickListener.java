/*
 * Click listener on the management page. It calls the activity's onFinished first, then opens the
 * bank card list in choose-card mode by putting CHOOSE_CARD under OP_TYPE_EXTRA.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.fundtrade.util.BankCardConstants;

class OpenCardListClickListener implements View.OnClickListener {
    final FundBankCardManagementActivity activity;

    OpenCardListClickListener(FundBankCardManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.onFinished();
        Intent intent = new Intent(activity, FundBankCardListActivity.class);
		intent.putExtra(BankCardConstants.OP_TYPE_EXTRA, BankCardConstants.CHOOSE_CARD);
		activity.startActivity(intent);
    }
}
