/*
 * One click listener is shared by the modify screen's period, month-day and weekday pickers. It
 * tells them apart by comparing the clicked dialog with the activity's monthDialog, dayDialog and
 * weekDialog fields. Each branch updates the chosen text on screen and requests the next debit
 * date using the new period and date codes.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.DialogInterface;

class ModifyPickerClickListener implements DialogInterface.OnClickListener {
    final FundThrowModifyActivity activity;

    ModifyPickerClickListener(FundThrowModifyActivity fundThrowModifyActivity) {
        this.activity = fundThrowModifyActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is a reference comparison, so these fields must hold the exact dialog objects that
        // were shown; a click from any other dialog changes nothing.
        if (dialog == this.activity.monthDialog) {
            this.activity.chargeTypeIndex = which;
            this.activity.chargePeriod = this.activity.chargeTypeNames[which];
            this.activity.monthSelectText.setText(this.activity.chargePeriod);
            // Changing the period resets the date to the activity's current date for the new
            // period. Unlike the two day branches, this branch does not call saveSelectedDate.
            this.activity.chargeDate = this.activity.getCurrentPeriodDate();
            this.activity.daySelectText.setText(this.activity.chargeDate);
            this.activity.requestNextDebitDate(this.activity.getChargePeriodCode(), this.activity.getChargeDateCode());
        } else if (dialog == this.activity.dayDialog) {
            this.activity.chargeDate = this.activity.monthDayNames[which];
            this.activity.daySelectText.setText(this.activity.chargeDate);
            this.activity.requestNextDebitDate(this.activity.getChargePeriodCode(), this.activity.getChargeDateCode());
            // The chosen day is saved only after the debit-date request has been issued with it.
            this.activity.saveSelectedDate();
        } else if (dialog == this.activity.weekDialog) {
            this.activity.chargeDate = this.activity.weekDayNames[which];
            this.activity.daySelectText.setText(this.activity.chargeDate);
            this.activity.requestNextDebitDate(this.activity.getChargePeriodCode(), this.activity.getChargeDateCode());
            this.activity.saveSelectedDate();
        }
    }
}
