/*
 * Dismisses the dialog when the button this listener is set on is pressed, whatever the which
 * value.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

class MoreAppDismissListener implements DialogInterface.OnClickListener {
    final FundMoreAppActivity activity;
    
    MoreAppDismissListener(FundMoreAppActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
