/*
 * Handles a dialog cancel by doing nothing, keeping only the login activity it was constructed
 * with.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

class EmptyCancelListener implements DialogInterface.OnCancelListener {

    final FundLoginActivity activity;

    EmptyCancelListener(FundLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
