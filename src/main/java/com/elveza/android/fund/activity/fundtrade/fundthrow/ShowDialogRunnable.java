/*
 * Shows the activity's revokeDialog when run. The field is read at run time, not at construction,
 * so the dialog must exist by then.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

class ShowDialogRunnable implements Runnable {
    final FundThrowHomeActivity activity;

    ShowDialogRunnable(FundThrowHomeActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.revokeDialog.show();
    }
}
