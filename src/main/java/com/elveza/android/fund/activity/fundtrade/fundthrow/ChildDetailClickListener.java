/*
 * Opens a detail screen when a child row of the expandable list is tapped. The activity's
 * currentTab (0 to 5) picks both the target activity and the adapter that supplies the "Detail"
 * extra. Tab 0 looks the child up by group and child position. The other tabs read only
 * childPosition, and tabs 1 and 2 share revokeAdapter.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

class ChildDetailClickListener implements ExpandableListView.OnChildClickListener {
    final FundThrowHomeActivity activity;

    ChildDetailClickListener(FundThrowHomeActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override // android.widget.ExpandableListView.OnChildClickListener
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long childId) {
        Intent intent = null;
        switch (this.activity.currentTab) {
            case 0:
                intent = new Intent(this.activity, FundThrowDetailActivity.class).putExtra("Detail", this.activity.planAdapter.getChildDetail(groupPosition, childPosition));
                break;
            case 1:
                intent = new Intent(this.activity, FundThrowDetailSuspendActivity.class).putExtra("Detail", this.activity.revokeAdapter.getDetail(childPosition));
                break;
            case 2:
                intent = new Intent(this.activity, FundThrowDetailTerminateActivity.class).putExtra("Detail", this.activity.revokeAdapter.getDetail(childPosition));
                break;
            case 3:
                intent = new Intent(this.activity, FundThrowDetailWithdrawalActivity.class).putExtra("Detail", this.activity.investAdapter.getDetail(childPosition));
                break;
            case 4:
                // Tab 4 reads from cfmAdapter and tab 5 from applyAdapter, which are the adapters
                // TabClickListener2 binds for those tabs.
                intent = new Intent(this.activity, FundThrowQueryDetailApplyActivity.class).putExtra("Detail", this.activity.cfmAdapter.getDetail(childPosition));
                break;
            case 5:
                intent = new Intent(this.activity, FundThrowQueryDetailConfirmActivity.class).putExtra("Detail", this.activity.applyAdapter.getDetail(childPosition));
                break;
        }
        // launchWithBack runs before the new activity starts. Returning true then marks the click
        // as handled, so the list does no default child-click handling.
        this.activity.launchWithBack();
        this.activity.startActivity(intent);
        return true;
    }
}
