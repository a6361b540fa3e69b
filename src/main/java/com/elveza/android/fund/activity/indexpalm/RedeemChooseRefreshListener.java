/*
 * Pull-to-refresh hook for the redeem choice page. Each pull calls the activity's requestMyAssets,
 * and the pulled view passed in is not used.
 */
package com.elveza.android.fund.activity.indexpalm;

import com.elveza.android.fund.ui.pulltorefresh.OnRefreshListener;
import com.elveza.android.fund.ui.pulltorefresh.PullToRefreshView;

class RedeemChooseRefreshListener implements OnRefreshListener {
    final FundIndexPalmRedeemChooseActivity activity;

    RedeemChooseRefreshListener(final FundIndexPalmRedeemChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView refreshView) {
        this.activity.requestMyAssets();
    }
}
