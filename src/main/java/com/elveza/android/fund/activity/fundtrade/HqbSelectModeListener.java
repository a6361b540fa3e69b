/*
 * Switches the selection screen between its two tabs. Tab 0 sets currentMessage to 888 and tab 1
 * to 999, and that value is then sent as an empty message to loadingHandler. Any other position
 * resends the previous value.
 */
package com.elveza.android.fund.activity.fundtrade;

import com.elveza.android.fund.ui.NavigateClickListener;

/**
 * 模块切换监听器实现类
 */
class HqbSelectModeListener implements NavigateClickListener {

    final FundRedemptionHqbSelectActivity activity;

    HqbSelectModeListener(FundRedemptionHqbSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNavigateClicked(int pos) {
        switch (pos) {
            case 0:
                activity.currentMessage = 888;
                break;
            case 1:
                activity.currentMessage = 999;
                break;
        }
        activity.loadingHandler.sendEmptyMessage(activity.currentMessage);
    }

}
