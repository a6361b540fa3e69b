/*
 * Reacts to a sort tab choice on the purchase choice page and reloads the list for the new tab.
 */
package com.elveza.android.fund.activity.indexpalm;

import com.elveza.android.fund.bean.trade.FundPositionRow;
import com.elveza.android.fund.ui.NavigateClickListener;

class PurchaseChooseSelectListener implements NavigateClickListener {
    final FundIndexPalmPurchaseChooseActivity activity;

    PurchaseChooseSelectListener(FundIndexPalmPurchaseChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNavigateClicked(int selectedIndex) {
        // Picking the current tab again does nothing. Otherwise the shared static
        // FundPositionRow.currentIndex is reset to 0, so the header shows SORT_LABELS[0], and then
        // the new index is stored and the list reloaded. Both sides are cast to byte, so a tab
        // index of 200 is stored and compared as -56.
        if (activity.sortIndex != (byte) selectedIndex) {
            FundPositionRow.currentIndex = 0;
            activity.sevenDaysProfitText.setText(FundIndexPalmPurchaseChooseActivity.SORT_LABELS[FundPositionRow.currentIndex]);
            this.activity.sortIndex = (byte) selectedIndex;
            activity.reloadAdapter((byte) selectedIndex);
        }
    }
}
