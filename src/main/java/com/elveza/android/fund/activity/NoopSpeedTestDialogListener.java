/*
 * Positive button of the dialog raised for one literal search keyword; its onClick is empty, so
 * choosing it only lets the dialog close.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

class NoopSpeedTestDialogListener implements DialogInterface.OnClickListener {
    final SearchTextWatcher owner;

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    NoopSpeedTestDialogListener(SearchTextWatcher searchtextwatcher) {
        owner = searchtextwatcher;
    }
}
