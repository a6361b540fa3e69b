/*
 * Switches the trade query screen between its apply, confirm and dividend tabs for indexes 0, 1
 * and 2. Other indexes only reset currentIndex and hide the tip.
 */
package com.elveza.android.fund.activity.fundtrade;

import com.elveza.android.fund.ui.NavigateClickListener;

class TradeQueryTabSelectListener implements NavigateClickListener {
    final FundTradeQueryActivity activity;

    TradeQueryTabSelectListener(FundTradeQueryActivity fundTradeQueryActivity) {
        activity=fundTradeQueryActivity;
    }

    @Override
    public void onNavigateClicked(int index) {
        // With -1, the next TradeQueryHandler message replaces the tab's list rather than
        // appending or prepending.
        activity.currentIndex = -1;
        activity.hideTipLayout();
        switch (index) {
            case 0:
                activity.showApplyTab();
                break;
            case 1:
                activity.showConfirmTab();
                break;
            case 2:
                activity.showDividendTab();
                break;
        }
    }
}
