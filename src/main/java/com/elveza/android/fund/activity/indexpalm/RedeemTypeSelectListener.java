/*
 * Switches the transaction query screen to the apply, confirm or dividend tab for index 0, 1 or 2.
 */
package com.elveza.android.fund.activity.indexpalm;

import com.elveza.android.fund.ui.NavigateClickListener;

class RedeemTypeSelectListener implements NavigateClickListener {
    final FundIndexQueryTransationActivity activity;

    RedeemTypeSelectListener(FundIndexQueryTransationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNavigateClicked(final int index) {
        // -1 makes QueryTransactionHandler replace the tab's rows instead of merging a page; it is
        // set even for indexes outside 0-2.
        activity.lastIndex = -1;
        switch(index){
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
