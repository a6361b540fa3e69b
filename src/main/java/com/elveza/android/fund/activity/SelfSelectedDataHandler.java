/*
 * Applies freshly loaded data to the self-selected screen: it takes the selected tab's items from
 * fundPage, marks selected funds, fills the table and footer, and starts sync if none is running.
 * When needAnim is true it caches 10 rows and stores NEED_ANIM false in preferences.
 */
package com.elveza.android.fund.activity;

import android.os.Handler;
import android.os.Message;

class SelfSelectedDataHandler extends Handler {
    final FundSelfSelectedActivity outer;

    SelfSelectedDataHandler(FundSelfSelectedActivity fundselfselectedactivity) {
        outer = fundselfselectedactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        outer.fundList = outer.fundPage.getItemsByCategory(outer.selectedTab);
        outer.markSelectedFunds();
        outer.updateProgressBars();
        outer.tableView.setData(false, null, outer.fundList);
        outer.setupFootTips();
        if(outer.needAnim())
        {
            outer.tableView.setCacheDataCount(10);
            outer.getPreferences().edit().putBoolean("NEED_ANIM", false).commit();
        }
        if(!outer.syncing)
            outer.startSync();
        super.handleMessage(message);
        outer.updateViewState();
        outer.initSyncBar();
        outer.tableView.setFootTipsVisibility(0);
    }
}
