/*
 * Switches tabs on the self-selected screen only when the tapped index, as a byte, differs from
 * selectedTab; it stores the tab first, rebuilds the layout and views, updates view state, then
 * calls switchTab.
 */
package com.elveza.android.fund.activity;

import com.elveza.android.fund.ui.NavigateClickListener;
import com.elveza.android.smb.R;

class SelfSelectedModeListener implements NavigateClickListener {
    final FundSelfSelectedActivity outer;

    @Override
    public void onNavigateClicked(int i){
        if(outer.selectedTab != (byte)i)
        {
            outer.selectedTab = (byte)i;
            outer.setContentView(R.layout.f_activity_fundselfselected);
            outer.initViews9();
            outer.updateViewState();
            outer.switchTab((byte)i);
        }
    }

    SelfSelectedModeListener(FundSelfSelectedActivity fundselfselectedactivity) {
        outer = fundselfselectedactivity;
    }
}
