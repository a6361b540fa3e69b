package com.elveza.android.fund.activity.indexpalm;

import com.elveza.android.fund.ui.NavigateClickListener;

/**
 * Tab bar of the index query screen: 0 applications, 1 confirmations, 2 dividends. Each click
 * starts the tab again from its first page.
 */
class QueryTransactionTabListener implements NavigateClickListener {
    final FundIndexQueryTransationActivity activity;

    QueryTransactionTabListener(FundIndexQueryTransationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNavigateClicked(int index) {
        // -1 makes the next data message replace the list instead of merging it at an end.
        activity.lastIndex = -1;
        switch (index) {
            case 0:
                activity.showApplyTab();
                break;
            case 1:
                activity.showCfmTab();
                break;
            case 2:
                activity.showDividendTab();
                break;
        }
    }
}
