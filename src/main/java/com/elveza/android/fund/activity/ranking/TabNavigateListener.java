/*
 * Switches FundListPage between fund type tabs. It shows the QT list for tab 5 and passes every
 * other tab change to setCurrentType.
 */
package com.elveza.android.fund.activity.ranking;

import android.view.View;

import com.elveza.android.fund.ui.NavigateClickListener;

class TabNavigateListener implements NavigateClickListener {
    final FundListPage owner;

    TabNavigateListener(FundListPage owner0) {
        owner = owner0;
    }

    @Override
    public void onNavigateClicked(int which) {
        owner.fromQtList = false;
        // This runs even when tab 5 is already selected, so tapping it again after a QT pick
        // reopens the list.
        if (which == 5) {
            if (owner.qtList.getVisibility() == View.GONE) {
                owner.qtList.setVisibility(View.VISIBLE);
                owner.tableView.setVisibility(View.GONE);
            }
        }
        if (owner.tabIndex == (byte) which) {
            return;
        } else {
            // A new tab resets the nav bar's QT label.
            owner.navBar.setQTText("更多");
            owner.qtList.setVisibility(View.GONE);
            owner.tableView.setVisibility(View.VISIBLE);
        }
        owner.tabIndex = (byte) which;
        owner.setCurrentType((byte) which);
    }
}
