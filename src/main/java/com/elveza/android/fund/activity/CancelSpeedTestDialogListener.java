/*
 * Negative button of the dialog that SearchTextWatcher shows for one literal keyword; it just
 * cancels the dialog, while the search itself continues.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

class CancelSpeedTestDialogListener implements DialogInterface.OnClickListener {
    final SearchTextWatcher owner;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }

    CancelSpeedTestDialogListener(SearchTextWatcher searchtextwatcher) {
        owner = searchtextwatcher;
    }
}
