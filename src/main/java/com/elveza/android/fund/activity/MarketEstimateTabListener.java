/*
 * Switches the estimate screen's sort column on a tab tap, and shows the type list for tab 5.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.ui.NavigateClickListener;

class MarketEstimateTabListener implements NavigateClickListener {

    final FundMarketEstimateActivity host;

    MarketEstimateTabListener(FundMarketEstimateActivity activity) {
        host = activity;
    }

    @Override
    public void onNavigateClicked(int i) {
        host.sortChanged = false;
        // Tab 5 reveals the type list and hides the table, if the list is hidden.
        if (i == 5) {
            if (host.typeList.getVisibility() == View.GONE) {
                host.typeList.setVisibility(View.VISIBLE);
                host.tableView.setVisibility(View.GONE);
            }
        }
        // Re-tapping the current column stops here, after the tab 5 step, so a repeat tap on tab 5
        // still shows the list.
        if (host.sortColumn == (byte) i) {
            return;
        } else {
            host.navBar.setQTText("更多");
            host.sortColumn = (byte) i;
            host.switchType((byte) i);
            return;
        }
    }
}
