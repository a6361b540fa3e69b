/*
 * Tab handler for the manager screen; the index is narrowed to a byte, and the list is redrawn
 * only when it differs from the current tab, so tapping the same tab again does nothing.
 */
package com.elveza.android.fund.activity;

import com.elveza.android.fund.ui.NavigateClickListener;

class FundManagerModeListener implements NavigateClickListener {
    final FundSelfSelectFundManagerActivity outer;

    @Override
    public void onNavigateClicked(int i){
        if(outer.selectedTab != (byte)i)
        {
            outer.selectedTab = (byte)i;
            outer.showListByType((byte)i);
        }
    }

    FundManagerModeListener(FundSelfSelectFundManagerActivity fundselfselectfundmanageractivity) {
        outer = fundselfselectfundmanageractivity;
    }
}
