/*
 * Dialog button handler that reloads the manager's fund lists, redraws the list for the selected
 * tab and sets the changed flag; the reload comes first so the tab shows the fresh lists.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

class ExitEditDialogListener implements DialogInterface.OnClickListener {
    final FundSelfSelectFundManagerActivity outer;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        outer.reloadFundLists();
        outer.showListByType(outer.selectedTab);
        outer.changed = true;
    }

    ExitEditDialogListener(FundSelfSelectFundManagerActivity fundselfselectfundmanageractivity) {
        outer = fundselfselectfundmanageractivity;
    }
}
