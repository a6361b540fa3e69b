/*
 * Cancels the dialog on a button press; cancel, unlike dismiss, also fires the dialog's
 * OnCancelListener if one is set.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

class RoamingCancelListener implements DialogInterface.OnClickListener {
    final FundRoamingAccountActivity activity;
    
    RoamingCancelListener(FundRoamingAccountActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
