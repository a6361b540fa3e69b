/*
 * Consumes every group-header click by returning true, so a tap never expands or collapses a group
 * in the expandable list.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;
import android.widget.ExpandableListView;

class DisableGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final FundThrowHomeActivity activity;

    DisableGroupClickListener(FundThrowHomeActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override // android.widget.ExpandableListView.OnGroupClickListener
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
        return true;
    }
}
