/*
 * Fills the next-debit date from the activity's payDate. When isToday is set, it also shows the
 * current-payment row with the date in brackets, ticks the next-debit box and swaps the date row
 * background.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;

import com.elveza.android.smb.R;

/**
 * 更新扣款日期视图的Runnable
 */
class UpdateAmountViewRunnable implements Runnable {

    final FundThrowPurchaseActivity activity;

    UpdateAmountViewRunnable(FundThrowPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.nextDebitDateView.setText(activity.payDate);

        // Nothing is hidden or unticked when isToday is false, so whatever those views showed
        // before stays.
        if (activity.isToday) {
            activity.currentBuyDateView.setText("(" + activity.payDate + ")");
            activity.currentPayDateLayout.setVisibility(View.VISIBLE);
            activity.nextDebitCheckBox.setChecked(true);
            activity.dateLayout.setBackgroundResource(R.drawable.fixed_home_item_middle_bg_selector);
        }
    }
}
