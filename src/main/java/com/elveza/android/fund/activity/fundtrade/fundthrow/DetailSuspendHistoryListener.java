/*
 * Opens the historical-deduction list from the suspended-plan detail screen, passing the
 * activity's serial number under BusinSerialNo. The detail activity's onFinished is called before
 * startActivity.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Intent;
import android.view.View;

class DetailSuspendHistoryListener implements View.OnClickListener {

    final FundThrowDetailSuspendActivity activity;

    DetailSuspendHistoryListener(FundThrowDetailSuspendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onFinished();
        Intent intent = new Intent(activity, FundThrowHistoricalDeductionActivity.class);
        intent.putExtra("BusinSerialNo", activity.serialNo);
        activity.startActivity(intent);
    }
}
