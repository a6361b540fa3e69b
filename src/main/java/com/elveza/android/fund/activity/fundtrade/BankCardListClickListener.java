/*
 * Click handler on the first SMS verification step that opens the bank card list screen, tagged
 * with the open-account operation type as an intent extra.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.view.View;

import com.elveza.android.smb.R;

class BankCardListClickListener implements View.OnClickListener {
    final VerifySmsStep1 activity;

    BankCardListClickListener(VerifySmsStep1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hide the keyboard before leaving so it does not stay over the next screen.
        this.activity.hideSoftInput();

        Intent intent = new Intent(this.activity, FundBankCardListActivity.class);
        intent.putExtra(com.elveza.android.fund.activity.fundtrade.util
                .BankCardConstants.OP_TYPE_EXTRA, com.elveza.android.fund.activity
                .fundtrade.util.BankCardConstants.OPEN_ACCOUNT);
        this.activity.startActivity(intent);
        // Must come right after startActivity to replace that transition with the slide-up
        // animation pair.
        this.activity.overridePendingTransition(R.anim.slide_up_enter, R.anim.slide_up_exit);
    }
}
