/*
 * Dismisses the dialog when the button this listener is set on is pressed, whatever the which
 * value.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

class MoreListDismissListener implements DialogInterface.OnClickListener {
    final FundMoreListActivity activity;
    
    MoreListDismissListener(FundMoreListActivity fundMoreListActivity){
        this.activity = fundMoreListActivity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
