/*
 * Applies a choice from the purchase screen's pickers. The dialog is identified by comparing it
 * with the activity's warningDialog (period), confirmDialog (month day) and promptDialog
 * (weekday). Each choice updates dayIndex and the shown text, then re-queries the next debit date
 * with the payType and a 1-based day number. extraParams remembers the last day index picked for
 * each payType, stored under its string key, so switching period restores it.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.DialogInterface;
import android.view.View;

import com.elveza.android.smb.R;

class PurchasePickerClickListener implements DialogInterface.OnClickListener {
    final FundThrowPurchaseActivity activity;

    PurchasePickerClickListener(FundThrowPurchaseActivity fundThrowPurchaseActivity) {
        this.activity = fundThrowPurchaseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int i = 0;
        int j = 0;
        // k stays 1 and turns the 0-based day index into the 1-based value sent in the query.
        int k = 1;
        if (dialog == this.activity.warningDialog) {
            // Picking a different period hides the current pay-date row and resets the date row's
            // background.
            if (which != this.activity.pendingCount) {
                this.activity.currentPayDateLayout.setVisibility(View.GONE);
                this.activity.dateLayout.setBackgroundResource(R.drawable.fixed_home_item_down_bg_selector);
            }

            this.activity.pendingCount = which;
            // 切换周期时恢复该周期上次选中的日期
            if (which == 0) {
                // Period 0 uses payType 3 and the month-day list; periods 1 and 2 use payTypes 1
                // and 2 with the weekday list. For example, choosing period 1 with extraParams
                // {"1":"4"} shows weekDays[4], sets dayIndex to 4 and queries with "1" and "5".
                // With no stored entry the index defaults to 0.
                this.activity.payType = 3;
                if (this.activity.extraParams.containsKey(String.valueOf(this.activity.payType)))
                    j = Integer.parseInt((String) this.activity.extraParams.get(String.valueOf(this.activity.payType)));
                this.activity.buyDaySelectView.setText(this.activity.monthDays[j]);
                i = j;
            } else if (which == 1) {
                this.activity.payType = 1;
                if (this.activity.extraParams.containsKey(String.valueOf(this.activity.payType)))
                    j = Integer.parseInt((String) this.activity.extraParams.get(String.valueOf(this.activity.payType)));
                this.activity.buyDaySelectView.setText(this.activity.weekDays[j]);
                i = j;
            } else {
                this.activity.payType = 2;
                if (this.activity.extraParams.containsKey(String.valueOf(this.activity.payType)))
                    j = Integer.parseInt((String) this.activity.extraParams.get(String.valueOf(this.activity.payType)));
                this.activity.buyDaySelectView.setText(this.activity.weekDays[j]);
                i = j;
            }
            this.activity.dayIndex = i;
            this.activity.queryNextDebitDate(true, String.valueOf(this.activity.payType), String.valueOf(k + i));
            this.activity.buyMonthSelectView.setText(this.activity.periodTypes[which]);
        } else if (dialog == this.activity.confirmDialog) {
            // The day is remembered under the current payType, so it comes back when this period
            // is chosen again.
            this.activity.extraParams.put(String.valueOf(this.activity.payType), String.valueOf(which));
            // Choosing a different day hides the current pay-date row, just as a period change
            // does.
            if (this.activity.dayIndex != which) {
                this.activity.currentPayDateLayout.setVisibility(View.GONE);
                this.activity.dateLayout.setBackgroundResource(R.drawable.fixed_home_item_down_bg_selector);
            }
            this.activity.dayIndex = which;
            this.activity.queryNextDebitDate(true, String.valueOf(this.activity.payType), String.valueOf(k + which));
            this.activity.buyDaySelectView.setText(this.activity.monthDays[which]);
        } else {
            // A click from any other dialog is ignored.
            if (dialog == this.activity.promptDialog) {
                this.activity.extraParams.put(String.valueOf(this.activity.payType), String.valueOf(which));
                if (this.activity.dayIndex != which) {
                    this.activity.currentPayDateLayout.setVisibility(View.GONE);
                    this.activity.dateLayout.setBackgroundResource(R.drawable.fixed_home_item_down_bg_selector);
                }

                this.activity.dayIndex = which;
                this.activity.queryNextDebitDate(true, String.valueOf(this.activity.payType), String.valueOf(1 + which));
                this.activity.buyDaySelectView.setText(this.activity.weekDays[which]);
            }
        }
    }
}
