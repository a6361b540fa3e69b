/*
 * Contract for a tab hosted by FundDetailActivityGroup. Each tab is set up with the group's title
 * bar and bottom menu and reports its readiness and load state. It can be reset or refreshed, and
 * it supplies the listener the group forwards list clicks to.
 */
package com.elveza.android.fund.activity;

import android.widget.AdapterView;

import com.elveza.android.fund.ui.bottommenu.BottomMenu;
import com.elveza.android.fund.ui.titlebar.GTitleBar;

public interface FundDetailTab {
    void setup(FundDetailActivityGroup paramFundDetailActivityGroup, GTitleBar paramGTitleBar, BottomMenu paramBottomMenu);

    void reset();

    boolean isReady();

    boolean isLoaded();

    AdapterView.OnItemClickListener getItemClickListener();

    void refresh();
}
