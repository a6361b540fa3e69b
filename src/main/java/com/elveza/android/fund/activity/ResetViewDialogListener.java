/*
 * Dialog button handler that resets the self-selected screen: it sets the layout again, runs
 * initViews9 and reloadAll, then updateViewState, the step that ResetViewClickListener leaves out.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

import com.elveza.android.smb.R;

class ResetViewDialogListener implements DialogInterface.OnClickListener {
    final FundSelfSelectedActivity outer;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        outer.setContentView(R.layout.f_activity_fundselfselected);
        outer.initViews9();
        outer.reloadAll();
        outer.updateViewState();
    }

    ResetViewDialogListener(FundSelfSelectedActivity fundselfselectedactivity) {
        outer = fundselfselectedactivity;
    }
}
